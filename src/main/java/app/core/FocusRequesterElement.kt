/*
 * Modifier element holding a FocusRequester, which create passes to a new node and update swaps
 * into an existing one.
 */
package app.core

private class FocusRequesterElement(
    val focusRequester: FocusRequester
) : ModifierElementBase<FocusRequesterNode>() {
    
    override fun create(): FocusRequesterNode {
        return FocusRequesterNode(focusRequester)
    }

    override fun update(node: FocusRequesterNode) {
        node.focusRequester = focusRequester
    }

    override fun hashCode(): Int {
        return focusRequester.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        // Two distinct but equal requesters count as different elements.
        return this === other || (other is FocusRequesterElement && this.focusRequester === other.focusRequester)
    }
}
