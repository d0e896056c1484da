/*
 * Creates and refreshes a StylusHoverIconNode whose icon always comes from the shared
 * ActionDispatcher.stylusIcon, while only the touch bounds expansion is held per element. On
 * update, the node takes the current shared icon, redraws it only while hovered, and always gets
 * this element's expansion.
 */
package app.core

internal class StylusHoverIconModifierElement(
    private val touchBoundsExpansion: TouchBoundsExpansion?,
) : ModifierElementBase<StylusHoverIconNode>() {
	
	override fun create(): StylusHoverIconNode {
		return StylusHoverIconNode(
			icon = ActionDispatcher.stylusIcon,
			touchBoundsExpansion = touchBoundsExpansion,
		)
	}
	
	override fun update(node: StylusHoverIconNode) {
		val icon = ActionDispatcher.stylusIcon
		if (node.icon != icon) {
			node.icon = icon
			// Only re-display the icon while the pointer is over the node
			if (node.isHovered) {
				node.displayIcon()
			}
		}
		node.touchBoundsExpansion = touchBoundsExpansion
	}
	
	/**
	 * Folds the shared icon, a constant false and the expansion (0 when null) with factor 31, so
	 * the hash shifts whenever the shared icon changes.
	 */
	override fun hashCode(): Int = ((((ActionDispatcher.stylusIcon.hashCode() * 31) + false.hashCode()) * 31) + (touchBoundsExpansion?.hashCode() ?: 0))
	
	override fun equals(other: Any?): Boolean = this === other || other is StylusHoverIconModifierElement && ActionDispatcher.stylusIcon == ActionDispatcher.stylusIcon && touchBoundsExpansion == other.touchBoundsExpansion
	
	override fun toString(): String = "StylusHoverIconModifierElement(icon=${ActionDispatcher.stylusIcon}, " + "overrideDescendants=false, touchBoundsExpansion=$touchBoundsExpansion)"
}
