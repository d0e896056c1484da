/*
 * Modifier element holding an x and y offset, copied into a FloatPairNodeImpl on create and on
 * update; equality compares the offsets through Lengths.areEqual rather than ==.
 */
package app.core

private class FloatPairNode(
    private val offsetX: Float,
    private val offsetY: Float
) : ModifierElementBase() {
    override fun create(): Node = FloatPairNodeImpl().apply {
        this.offsetX = this@FloatPairNode.offsetX
        this.offsetY = this@FloatPairNode.offsetY
    }

    /**
     * A node not built by create fails this cast.
     */
    override fun update(node: Node) {
        node as FloatPairNodeImpl
        node.offsetX = offsetX
        node.offsetY = offsetY
    }

    override fun equals(other: Any?): Boolean = other is FloatPairNode &&
        Lengths.areEqual(offsetX, other.offsetX) &&
        Lengths.areEqual(offsetY, other.offsetY)

    override fun hashCode(): Int {
        var result = offsetX.hashCode()
        result = result * 31 + offsetY.hashCode()
        return result
    }
}
