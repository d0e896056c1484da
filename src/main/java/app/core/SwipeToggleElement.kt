/*
 * Modifier element that builds a StreamService from a state action, a shape, an interaction source
 * and an enabled flag, and on update copies them onto an existing node.
 */
package app.core

private class SwipeToggleElement(
    val state: NoArgAction,
    val shape: StreamApi,
    val interactionSource: InteractionSourceHandle,
    val enabled: Boolean
) : ModifierElementBase<StreamService>() {
    override fun create(): StreamService {
        return StreamService(
            state = state,
            shape = shape,
            interactionSource = interactionSource,
            enabled = enabled
        )
    }

    override fun update(node: StreamService) {
        node.state = state
        node.shape = shape
        // The interaction source is checked by identity, and only a changed one triggers
        // invalidateNode; state and shape are reassigned every time with no invalidation.
        if (node.interactionSource !== interactionSource) {
            node.interactionSource = interactionSource
            node.invalidateNode()
        }
        // The flag is stored before onEnabledChanged runs, so the node sees the new value, and the
        // node is invalidated afterwards.
        if (node.enabled != enabled) {
            node.enabled = enabled
            node.onEnabledChanged()
            node.invalidateNode()
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SwipeToggleElement) return false

        // state and interactionSource are compared by identity, shape by equals, matching the
        // identity check update uses.
        if (state !== other.state) return false
        if (shape != other.shape) return false
        if (interactionSource !== other.interactionSource) return false
        if (enabled != other.enabled) return false

        return true
    }

    override fun hashCode(): Int {
        var result = state.hashCode()
        result = 31 * result + shape.hashCode()
        result = 31 * result + interactionSource.hashCode()
        result = 31 * result + enabled.hashCode()
        // constant flag, always false
        result = 31 * result + false.hashCode()
        return result
    }
}
