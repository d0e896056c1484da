package com.dravolix.xgetter.utils

/**
 * Runtime JavaScript unpacker for scripts packed as eval(function(p,a,c,k,e,d){...}).
 * Accepts a JS source string and returns the unpacked source, or null if not packed.
 */
object JsUnpacker {
    /**
     * Groups: 1 payload, 2 radix, 3 count, 4 keyword list. DOT_MATCHES_ALL lets the packed
     * function body span lines.
     */
    private val EVAL_REGEX: Regex = Regex(
        """eval\(function\(p,a,c,k,e,d\)\{.*?\}\('((?:[^'\\]|\\.)*)',(\d+),(\d+),'((?:[^'\\]|\\.)*)'\.split\('\|'\)\)\)""",
        setOf(RegexOption.DOT_MATCHES_ALL),
    )

    /** Finds a packed script in a page. */
    val packedRegex: Regex get() = EVAL_REGEX

    /**
     * Drops each backslash and keeps the next character literally, so "a\'b" becomes "a'b". A
     * trailing lone backslash is kept.
     */
    private fun unescape(str: String): String {
        val out = StringBuilder(str.length)
        var i = 0
        while (i < str.length) {
            val c = str[i]
            if (c == '\\' && i + 1 < str.length) {
                out.append(str[i + 1])
                i += 2
            } else {
                out.append(c)
                i++
            }
        }
        return out.toString()
    }

    private fun encode(n: Int, radix: Int): String =
        (if (n < radix) "" else encode(n / radix, radix)) +
            (n % radix).let { d -> if (d > 35) (d + 29).toChar().toString() else d.toString(36) }

    private fun unpackPayload(payload: String, radix: Int, count: Int, keywords: List<String>): String {
        var result = payload
        val dict = HashMap<String, String>()
        // Tokens in the payload are keyword indices written in base `radix`; all tokens are
        // replaced in a single pass.
        for (i in count - 1 downTo 0) {
            // A count larger than the keyword list skips the missing indices. An empty keyword
            // leaves the token unchanged.
            val word = keywords.getOrNull(i) ?: continue
            if (word.isEmpty()) continue
            // Digits above 35 are written as 'A'..'Z'. For example, i=35 in radix 36 gives
            // "z" and i=61 in radix 62 gives "Z".
            val token = encode(i, radix)
            dict[token] = word
        }
        // The keyword is inserted literally, so a "$" or "\" inside it is not read as a group
        // reference.
        result = Regex("\\b\\w+\\b").replace(result) { dict[it.value] ?: it.value }
        return result
    }

    /**
     * Attempts to unpack a packed script.
     * Returns null if the input doesn't match the expected pattern.
     */
    fun unpack(source: String): String? {
        val match: MatchResult = EVAL_REGEX.find(source) ?: return null
        val payload: String = unescape(match.groupValues[1])
        val radix: Int = match.groupValues[2].toIntOrNull() ?: return null
        val count: Int = match.groupValues[3].toIntOrNull() ?: return null
        val keywordsStr: String = unescape(match.groupValues[4])
        val keywords: List<String> = keywordsStr.split("|")
        return unpackPayload(payload, radix, count, keywords)
    }
}
