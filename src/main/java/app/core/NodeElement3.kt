/*
 * Modifier element that creates a NoArgNode holding the action and, on update, puts its action
 * into the existing node. Two elements are equal only when they hold the same action instance.
 */
package app.core

internal class NodeElement3(
    private val action: NoArgAction,
) : ModifierNodeElementBase() {

    override fun create(): Node3 = NoArgNode(action)

    /**
     * The cast is unconditional, so a node not made by create throws ClassCastException.
     */
    override fun update(node: Node3) {
        (node as NoArgNode).action = action
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is NodeElement3) {
            return false
        }
        return action === other.action
    }

    override fun hashCode(): Int = action.hashCode()
}
