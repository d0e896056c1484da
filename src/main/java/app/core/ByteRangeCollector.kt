/*
 * Walks a Long array in which each byte is the control byte of one slot. For every byte below 0x80
 * it stores the slot index in target.F and passes source.F.b at that index to scope.d. Scanning
 * ends at the second-to-last word.
 */
package app.core

import app.core.i62
import app.core.ii5
import app.core.ju3

class ByteRangeCollector(
    val source: ju3,
    val target: i62
) : suspend (ii5) -> Unit {

    override suspend fun invoke(scope: ii5) {
        val metadata = source.F.a
        // The final array word is never read, and with fewer than two words nothing is yielded.
        val lastWordIndex = metadata.size - 2
        if (lastWordIndex < 0) return

        var wordCursor = 0
        while (true) {
            var word = metadata[wordCursor]

            // Equality means every byte has its top bit set, so the word is skipped without the
            // per-byte loop.
            if ((word.inv() shl 7) and word and -9187201950435737472L != -9187201950435737472L) {
                // the last word is only partly scanned
                val byteLimit = 8 - ((wordCursor - lastWordIndex).inv() ushr 31)

                // each byte below 0x80 selects an element to yield
                for (byteIndex in 0 until byteLimit) {
                    if ((word and 0xffL) < 0x80L) {
                        // Each word covers eight slots, so byte 5 of word 2 gives index 21.
                        val index = (wordCursor shl 3) + byteIndex
                        target.F = index
                        scope.d(source.F.b[index])
                    }
                    word = word shr 8
                }
                // The limit is 7 only on the word at lastWordIndex: there the difference is 0, its
                // inverse shifted right by 31 gives 1, and the walk ends after that word.
                if (byteLimit != 8) {
                    return
                }
            }

            if (wordCursor == lastWordIndex) {
                return
            }
            ++wordCursor
        }
    }
}
