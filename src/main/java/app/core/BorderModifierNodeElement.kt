/*
 * Describes a border by its width, brush and shape. create() builds a fresh BorderModifierNode
 * from the three values. update() copies only the values that differ onto an existing node and
 * invalidates its drawing after each change. equals() and hashCode() compare all three values, so
 * two elements with the same width, brush and shape count as equal.
 */
package app.core

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp

internal class BorderModifierNodeElement(
    private val width: Dp,
    private val brush: Brush,
    private val shape: Shape,
) : ModifierNodeElement<BorderModifierNode>() {
    override fun create() = BorderModifierNode(width, brush, shape)

    override fun update(node: BorderModifierNode) {
        node.apply {
            // Inside apply, the bare width is the node's own field, and the qualified one is this
            // element's field.
            if (width != this@BorderModifierNodeElement.width) {
                width = this@BorderModifierNodeElement.width
                drawNode.invalidateDraw()
            }
            if (this.brush != this@BorderModifierNodeElement.brush) {
                this.brush = this@BorderModifierNodeElement.brush
                drawNode.invalidateDraw()
            }
            if (this.shape != this@BorderModifierNodeElement.shape) {
                this.shape = this@BorderModifierNodeElement.shape
                drawNode.invalidateDraw()
                // Only a shape change also invalidates measurements, so width or brush changes
                // cause a redraw but no re-measure.
                invalidateMeasurements()
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is BorderModifierNodeElement) return false

        return width == other.width &&
            brush == other.brush &&
            shape == other.shape
    }

    override fun hashCode(): Int {
        // Combines the three hashes with multiplier 31, as h = 31 * (31 * w + b) + s, so equal
        // elements give equal hashes.
        return 31 * (31 * width.hashCode() + brush.hashCode()) + shape.hashCode()
    }

    override fun toString(): String {
        return "BorderModifierNodeElement(" +
            "width=$width, " +
            "brush=$brush, " +
            "shape=$shape" +
            ")"
    }
}
