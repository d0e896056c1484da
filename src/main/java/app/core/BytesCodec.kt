/*
 * Combines a kind-switched implementation of several interfaces with a companion of independent
 * helpers. The instance methods mostly return fixed values or delegate, and kind selects the
 * toString text and how b combines two sizes packed as float pairs in a Long. runWithCleanups lets
 * a callee register suspend cleanups and then runs them all, rethrowing the first failure. The
 * companion parses URLs into scheme, host and path, builds i40 values from bytes, UTF-8, hex or
 * base64, and builds qb3 values with packed offsets. It also picks retry types and delays from
 * exception details and decides whether to wrap an ey6 in k31, while nextBitFlag is the only user
 * of shared state, v61.d.
 */
package app.core

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.util.Log
import java.io.FileNotFoundException
import java.io.IOException
import java.util.Locale
import app.core.bm
import app.core.bq0
import app.core.c07
import app.core.dg2
import app.core.ee3
import app.core.ev0
import app.core.ex4
import app.core.ey6
import app.core.fg0
import app.core.gw0
import app.core.i40
import app.core.jl
import app.core.k31
import app.core.ks0
import app.core.l5b
import app.core.lr0
import app.core.ml
import app.core.mt6
import app.core.mz3
import app.core.nw0
import app.core.nz3
import app.core.o60
import app.core.oi0
import app.core.p41
import app.core.qb3
import app.core.qb4
import app.core.rd3
import app.core.s23
import app.core.sd3
import app.core.sn7
import app.core.ss6
import app.core.ts6
import app.core.tv5
import app.core.uu1
import app.core.v61
import app.core.vc4
import app.core.wf2
import app.core.wr6
import app.core.y13
import app.core.y3a
import app.core.yv0
import app.core.zf2
import app.core.zpb

/**
 * The kind byte is the only instance state; toString and b switch on it, and the other members
 * ignore it.
 */
class BytesCodec(val kind: Byte) :
    jl, ml, ks0, bq0, lr0, ev0, ex4 {
    override fun getType(): y13 {
        throw IllegalStateException("This method should not be called")
    }

    /**
     * A null name yields an empty list, and a non-null value that is not an o60 throws
     * ClassCastException.
     */
    override fun e(name: Any?): Iterable<Any?> {
        return (name as o60?)?.D() ?: emptyList()
    }

    /**
     * Always returns no entries, and saveFromResponse below discards whatever it is given.
     */
    override fun loadForRequest(url: dg2): List<Any> {
        return emptyList()
    }

    override fun saveFromResponse(url: dg2, cookies: List<Any>) {
    }

    override fun a(): Float {
        return 0.0f
    }

    override fun toString(): String {
        // Only kinds 0, 8 and 9 have fixed names; any other kind uses the default Any description.
        when (kind.toInt()) {
            0 -> {
                return "Arrangement#Center"
            }
            8 -> {
                return "Empty"
            }
            9 -> {
                return "CompositionErrorContext"
            }
            else -> return super.toString()
        }
    }

    /**
     * Cleanups registered through the yv0 passed to api.a run only after that call returns, in
     * registration order.
     */
    suspend fun runWithCleanups(list: List<*>, api: nw0) {
        val cleanUps = ArrayList<suspend () -> Unit>()
        api.a(yv0(list, cleanUps, null, 0.toByte()))
        var failure: Throwable? = null
        // Every cleanup runs even if earlier ones throw; the first failure is rethrown, with later
        // ones attached as suppressed exceptions.
        for (cleanUp in cleanUps) {
            try {
                cleanUp()
            } catch (throwable: Throwable) {
                if (failure == null) {
                    failure = throwable
                } else {
                    failure.addSuppressed(throwable)
                }
            }
        }
        if (failure != null) {
            throw failure
        }
    }

    /**
     * Both arguments pack a width float in the high 32 bits and a height float in the low 32 bits,
     * and the result repeats one float in both halves.
     */
    override fun b(maxInt: Long, maxNat: Long): Long {
        when (kind.toInt()) {
            11 -> {
                // For kind 11 the larger per-axis ratio wins: maxInt (2, 4) and maxNat (6, 8) give
                // ratios 3 and 2, so the result packs (3, 3).
                val wy =         Math.max(
                    java.lang.Float.intBitsToFloat((maxNat shr 32).toInt()) / java.lang.Float.intBitsToFloat((maxInt shr 32).toInt()),
                    java.lang.Float.intBitsToFloat((maxNat and 0xffffffffL).toInt()) /
                            java.lang.Float.intBitsToFloat((maxInt and 0xffffffffL).toInt())
                )
              return (wy.toRawBits().toLong() shl 32) or (wy.toRawBits().toLong() and 0xffffffffL)
            }
            else -> {
                // When maxInt fits inside maxNat on both axes the result is (1, 1); otherwise the
                // float from zpb.m is duplicated into both halves.
                return if (java.lang.Float.intBitsToFloat((maxInt shr 32).toInt()) <= java.lang.Float.intBitsToFloat((maxNat shr 32).toInt()) &&
                    java.lang.Float.intBitsToFloat((maxInt and 0xffffffffL).toInt()) <= java.lang.Float.intBitsToFloat((maxNat and 0xffffffffL).toInt())
                ) {
                    val n = (1.0f.toRawBits().toLong() shl 32) or (1.0f.toRawBits().toLong() and 0xffffffffL)
                    n
                } else {
                    val wy = zpb.m(maxInt, maxNat)
                    val wy2 = (wy.toRawBits().toLong() shl 32) or (wy.toRawBits().toLong() and 0xffffffffL)
                    wy2
                }
            }
        }
    }

    override fun d(
        scope: p41,
        sizes: Int,
        outSizes: IntArray,
        layoutDirection: s23,
        outPosition: IntArray
    ) {
        // Any direction other than Ltr passes true to c07.F, while k below always passes false.
        if (layoutDirection == s23.Ltr) {
            c07.F(sizes, outSizes, outPosition, false)
        } else {
            c07.F(sizes, outSizes, outPosition, true)
        }
    }

    fun resolveSlot(kind: Int): Int {
        if (kind == 7) {
            return 6
        } else {
            return 3
        }
    }

    override fun k(scope: p41, sizes: Int, outSizes: IntArray, outPosition: IntArray) {
        c07.F(sizes, outSizes, outPosition, false)
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is not installed, and the
     * returned signatures array can be null.
     */
    @Suppress("DEPRECATION")
    @Throws(PackageManager.NameNotFoundException::class)
    fun packageSignatures(manager: PackageManager, packageName: String): Array<Signature>? {
        return manager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures
    }

    companion object {
        /**
         * Returns the shared v61.d value and doubles it, so starting from 1 successive calls
         * return 1, 2, 4; once the bit shifts past bit 31 the value becomes zero.
         */
        fun nextBitFlag(): Int {
            val flag = v61.d
            v61.d = flag shl 1
            return flag
        }

        // Offsets are packed as two float bit patterns: x in the high word, y in the low word
        fun fromList(colors: List<fg0>): qb3 {
            // Start is (0, 0) and end is (0, positive infinity), and no stop list is passed.
            val start = (0.0f.toRawBits().toLong() shl 32) or (0.0f.toRawBits().toLong() and 0xffffffffL)
            val end = (0.0f.toRawBits().toLong() shl 32) or (Float.POSITIVE_INFINITY.toRawBits().toLong() and 0xffffffffL)
            return qb3(colors, null, start, end)
        }

        fun fromArray(points: Array<qb4>): qb3 {
            // The copy is split into parallel lists in the same order: each point's F becomes a
            // colour and its E a stop, so a non-fg0 F or a non-Number E throws ClassCastException.
            val copyOfPoints = points.copyOf()
            val start = (0.0f.toRawBits().toLong() shl 32) or (0.0f.toRawBits().toLong() and 0xffffffffL)
            val end = (0.0f.toRawBits().toLong() shl 32) or (Float.POSITIVE_INFINITY.toRawBits().toLong() and 0xffffffffL)
            val colors = ArrayList<fg0>(copyOfPoints.size)
            for (point in copyOfPoints) {
                colors.add(point.F as fg0)
            }
            val stops = ArrayList<Float>(copyOfPoints.size)
            for (point in copyOfPoints) {
                stops.add((point.E as Number).toFloat())
            }
            return qb3(colors, stops, start, end)
        }

        fun parseUrl(urlString: String): UrlParts {
            var remainder = urlString.trim()
            var schemeDelimiter = remainder.indexOf(':')
            var schemeCandidate: String? = remainder.take(if (schemeDelimiter < 0) 0 else schemeDelimiter)

            // A colon at position 0, no colon at all, or any character other than letters, digits,
            // '+', '-' or '.' means no scheme, so "/x:y" keeps its whole text as the remainder.
            if (schemeDelimiter > 0) {
                for (c in schemeCandidate!!) {
                    if (!c.isLetterOrDigit() && c != '+' && c != '-' && c != '.') {
                        schemeCandidate = null
                        break
                    }
                }
            } else {
                schemeCandidate = null
            }

            val schemeNotation = schemeCandidate?.lowercase(Locale.ROOT)
            if (schemeNotation != null) {
                schemeDelimiter++
                remainder = remainder.substring(schemeDelimiter)
            }

            val hasAuthority = remainder.startsWith("//")
            if (hasAuthority) {
                remainder = remainder.substring(2)
            }

            var authorityEnd = -1
            // The authority ends at the first '/', '?' or '#', or at the end of the text.
            for (index in 0 until remainder.length) {
                val c = remainder[index]
                if (c == '/' || c == '?' || c == '#') {
                    authorityEnd = index
                    break
                }
            }
            if (authorityEnd < 0) {
                authorityEnd = remainder.length
            }

            var host: String? = null
            if (hasAuthority) {
                val authority = remainder.take(authorityEnd)
                // Text after the first '@' and before the first ':' is the host, which drops user
                // info and port; an empty result leaves host null.
                val hostCandidate = authority.substringAfter('@', authority).substringBefore(':')
                if (hostCandidate.length > 0) {
                    host = hostCandidate
                }
            }

            // Without an authority the path starts at the beginning of the remainder; the fragment
            // is cut off before the query.
            val rawPath = remainder.substring(if (hasAuthority) authorityEnd else 0)
                .substringBefore('#')
                .substringBefore('?')

            return UrlParts(schemeNotation, host, rawPath, 6.toByte())
        }

        fun ofBytes(array: ByteArray): i40 {
            val length = array.size
            sn7.i(array.size.toLong(), 0L, length.toLong())
            // The bytes are copied, so later writes to the caller's array do not reach the result.
            return i40(array.copyOfRange(0, length))
        }

        fun encodeUtf8(s: String): i40 {
            val manualMovableContent = i40(s.toByteArray(Charsets.UTF_8))
            // Keeps the source string in G alongside its UTF-8 bytes.
            manualMovableContent.G = s
            return manualMovableContent
        }

        fun decodeHex(hex: String): i40? {
            // An odd length is reported through bm.m and yields null; otherwise each pair of
            // characters fills one byte, with the first character shifted into the high four bits.
            if (hex.length % 2 == 0) {
                val result = ByteArray(hex.length / 2)

                for (i in result.indices) {
                    val d1 = tv5.t(hex[i * 2]) shl 4
                    val d2 = tv5.t(hex[i * 2 + 1])
                    result[i] = (d2 + d1).toByte()
                }

                return i40(result)
            } else {
                bm.m("Unexpected hex string: $hex")
                return null
            }
        }

        fun decodeBase64(base64: String): i40? {
            var limit = base64.length
            // Trailing '=' padding and whitespace are dropped before decoding, so "TQ==" is
            // decoded from its first two characters.
            while (limit > 0) {
                val c = base64[limit - 1]
                if (c != '=' && c != '\n' && c != '\r' && c != ' ' && c != '\t') {
                    break
                }
                limit--
            }

            // Six bits per character gives the upper bound: "TQ" holds 12 bits, so one byte is
            // allocated.
            val out = ByteArray((limit * 6L / 8L).toInt())
            var outCount = 0
            var inCount = 0
            var word = 0

            for (pos in 0 until limit) {
                val c = base64[pos]
                // Both the standard and URL-safe alphabets are accepted; embedded whitespace is
                // skipped, and any other character makes the whole result null.
                val bits: Int = when (c) {
                    in 'A'..'Z' -> c - 'A'
                    in 'a'..'z' -> c - 'a' + 26
                    in '0'..'9' -> c - '0' + 52
                    '+', '-' -> 62
                    '/', '_' -> 63
                    '\n', '\r', ' ', '\t' -> continue
                    else -> return null
                }
                // Each character adds six bits, and after every fourth one the low 24 bits are
                // written out as three bytes.
                word = (word shl 6) or bits
                inCount++
                if (inCount % 4 == 0) {
                    out[outCount++] = (word shr 16).toByte()
                    out[outCount++] = (word shr 8).toByte()
                    out[outCount++] = word.toByte()
                }
            }

            // For leftover characters, one cannot form a byte and gives null, two give one byte
            // from their top eight bits, and three hold 18 bits that are shifted to 24 to give two
            // bytes.
            when (inCount % 4) {
                1 -> return null
                2 -> {
                    out[outCount++] = ((word shl 12) shr 16).toByte()
                }
                3 -> {
                    word = word shl 6
                    out[outCount++] = (word shr 16).toByte()
                    out[outCount++] = (word shr 8).toByte()
                }
            }

            // Skipped whitespace leaves the array longer than the output, so it is trimmed by
            // copying.
            if (outCount == out.size) {
                return i40(out)
            }
            return i40(out.copyOf(outCount))
        }

        /**
         * Only zf2 failures with codes 403, 404, 410, 416, 500 or 503 get a decision. retry.e
         * decides whether type 1 (paired with 300000) or type 2 (paired with 60000) is offered to
         * retry.a first, and null is returned when neither is accepted.
         */
        fun retryDecision(retry: rd3, retryCount: oi0): sd3? {
            val t = retryCount.G as IOException
            if (t is zf2) {
                val responseCode = t.G
                if (responseCode in listOf(403, 404, 410, 416, 500, 503)) {
                    if (retry.e.not()) {
                        if (retry.a(1)){
                            return sd3(1, 300000)
                        }else if(retry.a(2)) {
                            return sd3(2, 60000L)
                        }
                    }else{
                       if (retry.a(2)) {
                        return sd3(2, 60000L)
                       }else if (retry.a(1)){
                         return sd3(1, 300000)
                       }
                    }
                }
            }
            return null
        }

        fun retryDelay(retryCount: oi0): Long {
            val ioException = retryCount.G as IOException
            var e: Throwable? = ioException
            // Walks the cause chain: any vc4, FileNotFoundException, wf2 or ee3, or a gw0 whose E
            // is 2008, returns the constant -9223372036854775807 at once.
            while (e != null) {
                when (e) {
                    is vc4,
                    is FileNotFoundException,
                    is wf2,
                    is ee3 -> {
                        return -9223372036854775807L
                    }
                    is gw0 -> {
                        if (e.E == 2008) {
                            return -9223372036854775807L
                        }
                    }
                }
                e = e.cause
            }

            // Otherwise the value grows by 1000 per count after the first and is capped at 5000,
            // so F of 3 gives 2000 and F of 9 gives 5000.
            return Math.min((retryCount.F - 1) * 1000, 5000).toLong()
        }

        /**
         * An existing k31 is returned as is; otherwise a new k31 is built from
         * l5b.A(child).s(false) when the checks below allow it, and null is returned when they do
         * not.
         */
        fun wrapIfEligible(child: ey6, checkTypeParameters: Boolean): k31? {
            if (child is k31) return child

            child.h()
            val shouldWrap: Boolean
            // Wrapping is possible only when h().i() is an ss6 or the child is an nz3. A ts6 with
            // P false wraps at once; any other case defers to mt6.e when type parameters are
            // checked on an ss6, or else to the negated y3a.o test.
            if (child.h().i() !is ss6 && child !is nz3) {
                shouldWrap = false
            } else {
                val idContent = child.h().i() as? ts6
                shouldWrap = if (idContent == null || idContent.P) {
                    if (checkTypeParameters && child.h().i() is ss6) {
                        mt6.e(child)
                    } else {
                        !y3a.o(mz3.R.f0(), l5b.A(child), wr6.n)
                    }
                } else {
                    true
                }
            }

            if (shouldWrap) {
                if (child is uu1) {
                    child.F.h() == child.G.h()
                }
                return k31(l5b.A(child).s(false), checkTypeParameters)
            }
            return null
        }

    }

}
