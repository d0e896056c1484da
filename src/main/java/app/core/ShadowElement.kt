/*
 * Modifier element carrying a shadow's brush, radius and color. create copies them into a fresh
 * ShadowNode. update copies them too, creates the node's paint once if it has none, and then
 * invalidates the shadow.
 */
package app.core

import android.graphics.Paint

internal class ShadowElement(
    val brush: Brush,
    val radius: Float,
    val color: Long
) : ModifierElementBase<ShadowNode>() {

    override fun create(): ShadowNode {
        val node = ShadowNode()
        node.brush = brush
        node.radius = radius
        node.color = color
        return node
    }

    override fun update(node: ShadowNode) {
        node.brush = brush
        node.radius = radius
        node.color = color
        val paint = node.paint
        // The paint is created only while the node has none, so later updates reuse it;
        // frameworkPaint keeps the platform Paint behind it.
        if (paint == null) {
            createPaint().apply {
                node.paint = this
                node.frameworkPaint = platformPaint as Paint
            }
        }
        // Runs on every update, after the fields and paint are set.
        node.invalidateShadow()
    }

    override fun hashCode(): Int {
        var result = brush.hashCode()
        result = 31 * result + radius.hashCode()
        result = 31 * result + color.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        val othere = other as? ShadowElement ?: return false
        return brush == othere.brush && radius == othere.radius && color == othere.color
    }
}
