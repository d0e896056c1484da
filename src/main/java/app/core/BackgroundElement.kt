package app.core

/**
 * Modifier element holding an alignment, a brush and a shape for a [BackgroundNode].
 */
internal class BackgroundElement(
    val alignment: AlignmentSpec,
    val brush: BrushSpec,
    val shape: ShapeSpec,
) : ModifierElementBase() {

    override fun create(): Node {
        val node = BackgroundNode()
        node.alignment = alignment
        node.brush = brush
        node.shape = shape
        return node
    }

    /**
     * All three fields are overwritten, so a reused node keeps nothing from the previous element.
     */
    override fun update(node: Node) {
        // The node must be a BackgroundNode or the cast throws.
        val backgroundNode = node as BackgroundNode
        backgroundNode.alignment = alignment
        backgroundNode.brush = brush
        backgroundNode.shape = shape
    }

    override fun hashCode(): Int {
        var result = alignment.hashCode()
        result = 31 * result + brush.hashCode()
        // a fixed false flag is part of the hash
        result = 31 * result + false.hashCode()
        result = 31 * result + shape.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BackgroundElement) return false
        // shape is compared by identity, while alignment and brush use equals, so an equal but
        // distinct shape makes the elements unequal.
        return alignment == other.alignment && brush == other.brush && shape === other.shape
    }
}
