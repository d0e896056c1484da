/*
 * Builds a LegacyTextInputModifierNode and, on update, moves an attached node from its old service
 * adapter to the new one before copying in the state and selection manager. Equality compares the
 * adapter with equals and the other two fields by identity, the same three fields that hashCode
 * combines.
 */
package app.core

/**
 * Modifier element that creates and updates a [LegacyTextInputModifierNode].
 */
internal class LegacyTextInputModifierElement(
    private val serviceAdapter: ProfileHolder,
    private val legacyState: LegacyTextFieldState,
    private val selectionManager: TextFieldSelectionManager
) : ModifierElementBase<LegacyTextInputModifierNode>() {
    override fun create() = LegacyTextInputModifierNode(serviceAdapter, legacyState, selectionManager)

    override fun update(node: LegacyTextInputModifierNode) {
        // The old adapter must stop input and drop this node before the reference is replaced, or
        // it would keep pointing at a node it no longer owns.
        if (node.isAttached) {
            node.serviceAdapter.stopInput()
            node.serviceAdapter.unregisterModifier(node)
        }
        node.serviceAdapter = serviceAdapter
        if (node.isAttached) {
            // Each adapter holds at most one registered node, so finding one already set is
            // reported through Preconditions.fail before this node is stored.
            if (serviceAdapter.textInputModifierNode != null) {
                Preconditions.fail("Expected textInputModifierNode to be null")
            }
            serviceAdapter.textInputModifierNode = node
        }
        node.legacyState = legacyState
        node.selectionManager = selectionManager
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LegacyTextInputModifierElement) return false
        return serviceAdapter == other.serviceAdapter &&
            legacyState === other.legacyState &&
            selectionManager === other.selectionManager
    }

    /**
     * Equal elements give equal hashes, because identity-equal objects share hashCode and the
     * adapter is compared with equals.
     */
    override fun hashCode(): Int =
        31 * (31 * serviceAdapter.hashCode() + legacyState.hashCode()) + selectionManager.hashCode()

    override fun toString(): String =
        "LegacyAdaptingPlatformTextInputModifier(" +
            "serviceAdapter=$serviceAdapter, " +
            "legacyTextFieldState=$legacyState, " +
            "textFieldSelectionManager=$selectionManager" +
            ")"
}
