/*
 * Modifier element that creates and updates a ScaleNode with a fixed 0.8 scale and the given
 * config.
 */
package app.core

import androidx.compose.ui.node.ModifierNodeElement

private class ScaleNodeElement(
    private val config: ZoomDimensions?,
) : ModifierNodeElement<ScaleNode>() {
    override fun create(): ScaleNode =
        ScaleNode().apply {
            scale = 0.8f
            this.config = this@ScaleNodeElement.config
        }

    override fun update(node: ScaleNode) {
        node.scale = 0.8f
        node.config = config
    }

    /**
     * Equality depends only on config because the scale never changes, so an unchanged config
     * compares equal.
     */
    override fun equals(other: Any?): Boolean = this === other || (other is ScaleNodeElement && config == other.config)

    override fun hashCode(): Int = (config?.hashCode() ?: 0) * 31 + 0.8f.hashCode()
}
