/*
 * Modifier element that puts an item animator on a disappearing-items node; equality and hash
 * depend only on the animator.
 */
package app.core

internal class DisplayingDisappearingItemsElement(
    val animator: ItemAnimator
) : ModifierElementBase<DisappearingItemsNode>() {
    override fun create() =
        DisappearingItemsNode().also { it.animator = animator }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DisplayingDisappearingItemsElement) return false

        if (animator != other.animator) return false

        return true
    }

    override fun hashCode(): Int {
        return animator.hashCode()
    }

    override fun update(node: DisappearingItemsNode) {
        // the animator is only swapped while the node is attached
        if (node.animator != animator && node.node.isAttached) {
            // The outgoing animator is disposed and unlinked from the node before the new one is
            // assigned, so it no longer refers to this node.
            node.animator.dispose()
            node.animator.attachedNode = null
            node.animator = animator
        }
    }

    override fun toString(): String {
        return "DisplayingDisappearingItemsElement(animator=$animator)"
    }
}
