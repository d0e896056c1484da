/*
 * Lazily yields the ids held by an IdBits: each entry of values first, then base+i for each set
 * bit i of state, then base+64+i for each set bit of mask.
 */
package app.core

object IdBitsEmitter {

    internal fun IdBits.emitIds(): Sequence<Long> = sequence {
        val values = values
        for (i in 0 until (values?.size ?: 0)) {
            yield(values!![i])
        }

        if (state != 0L) {
            for (i in 0..63L) {
                if ((state and (1L shl i.toInt())) != 0L) {
                    yield(base + i)
                }
            }
        }

        if (mask != 0L) {
            for (i in 0..63L) {
                if ((mask and (1L shl i.toInt())) != 0L) {
                    yield(base + i + 64L)
                }
            }
        }
    }
}
