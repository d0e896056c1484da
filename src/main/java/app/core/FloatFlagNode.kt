/*
 * Modifier element carrying a Float amount and an enabled flag: create builds a FloatFlagNodeImpl
 * holding both, update rewrites them on an existing node, and equals/hashCode cover both fields.
 */
package app.core

class FloatFlagNode(
    private val amount: Float,
    private val enabled: Boolean
) : ModifierElementBase() {
    override fun create(): Node = FloatFlagNodeImpl().apply {
        this.amount = this@FloatFlagNode.amount
        this.enabled = this@FloatFlagNode.enabled
    }

    /**
     * The unchecked cast needs a node made by create.
     */
    override fun update(node: Node) {
        node as FloatFlagNodeImpl
        node.amount = amount
        node.enabled = enabled
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        val otherModifier = other as? FloatFlagNode ?: return false
        return amount == otherModifier.amount && enabled == otherModifier.enabled
    }

    override fun hashCode(): Int {
        var result = amount.hashCode()
        result = result * 31 + enabled.hashCode()
        return result
    }
}
