/*
 * Modifier element holding a size, a reverse flag and an int flags value. Create copies them into
 * a fresh SizeFlagNode, and update re-resolves the size and requests layout only when one of the
 * three differs.
 */
package app.core

private class SizeFlagElement(
    val size: SizeSpec,
    val reverse: Boolean,
    val flags: Int,
) : ModifierNodeElementBase() {
    override fun create(): SizeFlagNode {
        return SizeFlagNode().apply {
            this.size = this@SizeFlagElement.size
            this.reverse = this@SizeFlagElement.reverse
            this.flags = this@SizeFlagElement.flags
            // Width and height start at -1 in each new node.
            this.width = -1
            this.height = -1
        }
    }

    override fun update(node: Node3) {
        node as SizeFlagNode
        val updated = node.size != size ||
            node.reverse != reverse ||
            node.flags != flags

        // When nothing changed it returns early, so there is no resolve and no layout request.
        if (!updated) {
            return
        }
        node.size = size
        node.reverse = reverse
        node.flags = flags
        // Resolves the size with the current layout node's density and sets measured to true.
        node.resolvedSize = size.resolve(node.requireLayoutNode().density)
        node.measured = true
        node.requestLayout()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is SizeFlagElement) {
            return false
        }
        return size == other.size &&
            reverse == other.reverse &&
            flags == other.flags
    }

    override fun hashCode(): Int {
        // Combines the three fields with multiplier 31. For example, size hash 10, reverse true
        // and flags 2 give (310 + 1) * 31 + 2 = 9643.
        return (size.hashCode() * 31 + (if (reverse) 1 else 0)) * 31 + flags
    }
}
