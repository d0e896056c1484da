/*
 * Wraps a one-argument function as a modifier element: create builds an ActionNode holding the
 * function and a fixed mask, update rewrites both on an existing node, and equality compares the
 * function by identity.
 */
package app.core

internal class ActionNodeElement(val function: (Any?) -> Any?) :
    ModifierElementBase<ActionNode>() {
    override fun create(): app.core.ActionNode =
        ActionNode().apply {
            this.function = this@ActionNodeElement.function
            this.mask = -9223372034707292160L
        }

    override fun update(node: app.core.ActionNode) {
        node.function = function
        node.mask = -9223372034707292160L
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ActionNodeElement) return false

        return function === other.function
    }

    override fun hashCode(): Int = function.hashCode()
}
