/*
 * Packs the bits of the x and y floats into one long and loads it into the source's reference.
 */
package app.core

class PointUpdateJob(
    private val source: PlaybackSource2,
    private val xValue: Float,
    private val yValue: Float
) {
    suspend fun run() {
        // The mask removes the sign extension that toLong adds to negative y bits; without it,
        // that extension would overwrite x in the high half.
        val packed = (xValue.toRawBits().toLong() shl 32) or (yValue.toRawBits().toLong() and 0xFFFFFFFFL)
        source.sourceRef.load(packed)
    }
}
