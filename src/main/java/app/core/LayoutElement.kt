/*
 * Describes a layout modifier node by its measure block: create builds a node that holds the
 * block, and update swaps a new block into an existing node.
 */
package app.core

private class LayoutElement(
    val block: (Any?) -> Any?
) : ModifierElementBase<LayoutModifierNode>() {

    override fun create(): LayoutModifierNode {
        val node = LayoutModifierNode(LayoutNodeState(), block)
        return node
    }

    override fun update(node: LayoutModifierNode) {
        node.measureBlock = block
        node.invalidateMeasurement()
    }

    /**
     * Blocks are compared by identity, so a new lambda instance counts as a change and leads to
     * update.
     */
    override fun equals(other: Any?): Boolean =
        this === other || (other is LayoutElement && block === other.block)

    override fun hashCode(): Int = block.hashCode()
}
