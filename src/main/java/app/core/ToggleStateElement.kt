/*
 * Modifier element that creates a ToggleStateNode holding a toggle state and an enabled flag and,
 * on update, overwrites both without checking for change. equals and hashCode use exactly these
 * two fields, so elements with equal state and flag count as the same.
 */
package app.core

private class ToggleStateElement(
    val state: ToggleState,
    val enabled: Boolean
) : ModifierElementBase<ToggleStateNode>() {

    override fun create(): ToggleStateNode = ToggleStateNode().also {
        it.state = state
        it.enabled = enabled
    }

    override fun update(node: ToggleStateNode) {
        node.state = state
        node.enabled = enabled
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ToggleStateElement) {
            return false
        }

        if (this.state != other.state) return false
        if (this.enabled != other.enabled) return false

        return true
    }

    override fun hashCode(): Int {
        var result = state.hashCode()
        result = 31 * result + enabled.hashCode()
        return result
    }
}
