/*
 * Modifier element holding four padding edges. create copies them into a new PaddingNode and
 * update copies them into an existing one, with rtlAware set to true in both cases.
 */
package app.core

private class PaddingElement(
    val start: Float,
    val top: Float,
    val end: Float,
    val bottom: Float
) : ModifierElementBase<PaddingNode>() {
    
    init {
        // Each edge must be zero or more, or NaN. For example, start = -1f throws
        // IllegalArgumentException, while NaN passes.
        require((start >= 0f || start.isNaN()) && (top >= 0f || top.isNaN()) && 
                (end >= 0f || end.isNaN()) && (bottom >= 0f || bottom.isNaN())) {
            "Padding must be non-negative"
        }
    }

    override fun create(): PaddingNode {
        return PaddingNode().apply {
            start = this@PaddingElement.start
            top = this@PaddingElement.top
            end = this@PaddingElement.end
            bottom = this@PaddingElement.bottom
            rtlAware = true
        }
    }

    override fun update(node: PaddingNode) {
        node.start = start
        node.top = top
        node.end = end
        node.bottom = bottom
        node.rtlAware = true
    }

    override fun hashCode(): Int {
        var result = start.hashCode()
        result = 31 * result + top.hashCode()
        result = 31 * result + end.hashCode()
        result = 31 * result + bottom.hashCode()
        // rtlAware is always true, so it adds the same term to every hash.
        result = 31 * result + true.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        // rtlAware is left out here because every element sets it to the same value.
        return other is PaddingElement && 
                start == other.start && top == other.top && end == other.end && bottom == other.bottom
    }
}
