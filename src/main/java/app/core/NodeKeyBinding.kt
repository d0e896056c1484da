/*
 * Modifier element that creates a KeyInputNode with a key handler. On update it swaps in the new
 * handler and, if the node is attached, passes it to the listener found by findNextFocusWrapper.
 */
package app.core

internal class NodeKeyBinding(
    private val key: (KeyEvent) -> Boolean,
) : ModifierElement<KeyInputNode>() {
    override fun create() = KeyInputNode(key)

    override fun update(node: KeyInputNode) {
        node.onPreviewKeyEvent = key
        if (node.node.isAttached) {
            node.findNextFocusWrapper(2).listener?.notifyKey(key, isKeyInput = true)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NodeKeyBinding) return false
        // Lambdas are compared by identity, so a new but equivalent lambda counts as a change.
        return key === other.key
    }

    override fun hashCode(): Int {
        return key.hashCode()
    }
}
