/*
 * Measures the horizontal or vertical position of a text offset and caches the last result under a
 * key built from the offset and a variant. An instance wraps either a text layout source, used by
 * measureOffset, or an offset lambda, used by addDelta to shift the cached value. Each method
 * casts the source to its own type.
 */
package app.core

internal class TextOffsetMeasurer private constructor(
    private val source: Any,
    private var cachedKey: Int
) {
    private var cachedValue: Float = 0f

    /**
     * The starting key -1 cannot match any key built from a non-negative offset, so the first
     * measurement is always computed.
     */
    constructor(source: TextLayoutSource) : this(source, -1)

    constructor(cachedKey: Int, source: OffsetLambda) : this(source as Any, cachedKey)

    fun measureOffset(offset: Int, isBefore: Boolean, affinityAwareCheck: Boolean, collapseCorrection: Boolean): Float {
        val textSource = source as TextLayoutSource
        // This is 1 only when measuring before an offset that sits on its line's start or end, and
        // 0 otherwise.
        val lineIdx = if (isBefore) {
            val idx = ActionDispatcher.findLineIndex(textSource.layout, offset, isBefore)
            val lineStart = textSource.layout.getLineStart(idx)
            val lineEnd = textSource.lineEnd(idx)
            if (offset == lineStart || offset == lineEnd) 1 else 0
        } else 0

        // Four cache slots per offset: which position is measured and whether the offset sits on a line edge.
        val variantIdx = if (collapseCorrection) {
            if (lineIdx != 0) 0 else 1
        } else if (lineIdx != 0) 2 else 3

        // Example: offset 5, measured vertically and not on an edge, gives variant 3 and key 23.
        val key = offset * 4 + variantIdx
        if (cachedKey == key) return cachedValue

        val result = if (collapseCorrection) {
            textSource.horizontalPos(offset, isBefore)
        } else {
            textSource.verticalPos(offset, isBefore)
        }

        // Only measurements made with this flag update the cache; other results are returned
        // without replacing it.
        if (affinityAwareCheck) {
            cachedKey = key
            cachedValue = result
        }
        return result
    }

    suspend fun addDelta(delta: Float) {
        cachedValue += (source as OffsetLambda).invoke(delta).toFloat()
    }
}
