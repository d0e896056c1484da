/*
 * Modifier element for a shadow layer defined by shape, clip and ambient and spot colours. Both
 * create and update wrap the element in a TvActionFunction as the node's layer block; update also
 * stores that block on the node.
 */
package app.core

class ShadowGraphicsLayerElement(
    val shape: ShadowShape,
    val clip: Boolean,
    val ambientColor: Long,
    val spotColor: Long
) : ModifierElementBase<LayerBlockNode>() {
    override fun create() = LayerBlockNode(
        TvActionFunction(this, 1)
    )

    override fun update(node: LayerBlockNode) {
        val block = TvActionFunction(this, 1)
        node.shapeFunction = block
        // Only an attached node has a coordinator to update, so a detached node just keeps the new
        // block until later.
        if (node.node.isAttached) {
            findCoordinator(node, 2).wrapped?.updateLayerBlock(block, true)
        }
    }

    // the elevation is fixed at 3.0
    override fun hashCode(): Int =
        (((((((3.0f.hashCode() * 31) + shape.hashCode()) * 31) +
                clip.hashCode()) * 31) + ambientColor.hashCode()) * 31) +
                spotColor.hashCode()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ShadowGraphicsLayerElement) return false
        if (!DpValue.isEqual(3.0f, 3.0f)) return false
        if (shape != other.shape) return false
        // Colours are packed into Longs, so they are compared through ColorBits.isEqual rather
        // than plain equality.
        return clip == other.clip && ColorBits.isEqual(ambientColor, other.ambientColor) && ColorBits.isEqual(
            spotColor,
            other.spotColor
        )
    }

    /**
     * The elevation is printed through DpValue.format and the colours through ColorValue.describe
     * instead of their raw numbers.
     */
    override fun toString(): String {
        return "ShadowGraphicsLayerElement(" +
                "elevation=${DpValue.format(3.0f)}, " +
                "shape=$shape, " +
                "clip=$clip, " +
                "ambientColor=${ColorValue.describe(ambientColor)}, " +
                "spotColor=${ColorValue.describe(spotColor)}" +
                ")"
    }
}
