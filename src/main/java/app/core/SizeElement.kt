/*
 * Modifier element carrying a SizeSpec. On update it resolves the spec to a minimum size using the
 * layout node's density, pushes that size into the node and its min-size state, then requests
 * layout.
 */
package app.core

private class SizeElement(
    val size: SizeSpec,
) : ModifierNodeElementBase() {
    override fun create(): SizeNode {
        return SizeNode(size)
    }

    /**
     * Runs every step each time, with no check on whether the size changed.
     */
    override fun update(node: Node3) {
        node as SizeNode
        val minSize = size.resolve(node.requireLayoutNode().density)
        node.setMinSize(minSize, node.currentValueOf(LocalSizeConfig))
        val minSizeState = node.minSizeState
        // The node's minSizeState must be set before update runs; otherwise checkNotNull throws
        // IllegalStateException.
        checkNotNull(minSizeState) { "Min size state is not set." }
        minSizeState.onSizeChanged(null, null, minSize)
        node.requestLayout()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is SizeElement) {
            return false
        }
        return size == other.size
    }

    override fun hashCode(): Int {
        return size.hashCode()
    }
}
