/*
 * Carries four side insets and an RTL flag into an EdgeInsetsNode. It sets them on a new node in
 * create and copies them onto an existing one in update. Equality and hashing use the same five
 * values.
 */
package app.core

/**
 * Modifier element for edge insets; sides that are left out default to NaN.
 */
internal class EdgeInsetsElement(
    val start: Float = Float.NaN,
    val top: Float = Float.NaN,
    val end: Float = Float.NaN,
    val bottom: Float = Float.NaN,
    val rtlAware: Boolean = true
) : ModifierElementBase() {

    override fun create() = EdgeInsetsNode().also {
        it.start = start
        it.top = top
        it.end = end
        it.bottom = bottom
        it.rtlAware = rtlAware
    }

    /**
     * The node must be an EdgeInsetsNode; any other node throws ClassCastException.
     */
    override fun update(node: Node) {
        (node as EdgeInsetsNode).also {
            it.start = start
            it.top = top
            it.end = end
            it.bottom = bottom
            it.rtlAware = rtlAware
        }
    }

    override fun hashCode(): Int {
        // Values are folded with factor 31 in a fixed order, so swapped sides, such as start 4
        // with end 8 against start 8 with end 4, usually hash differently.
        var result = start.hashCode()
        result = result * 31 + top.hashCode()
        result = result * 31 + end.hashCode()
        result = result * 31 + bottom.hashCode()
        result = result * 31 + rtlAware.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EdgeInsetsElement) return false
        // Sides are compared with ZoomLevel.equalsFloat and the flag with ==. Anything that is not
        // an EdgeInsetsElement, null included, is unequal.
        return ZoomLevel.equalsFloat(start, other.start) &&
                ZoomLevel.equalsFloat(top, other.top) &&
                ZoomLevel.equalsFloat(end, other.end) &&
                ZoomLevel.equalsFloat(bottom, other.bottom) &&
                rtlAware == other.rtlAware
    }
}
