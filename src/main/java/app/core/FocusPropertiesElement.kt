/*
 * Modifier element holding a focus-properties scope. create builds a node carrying the scope, and
 * update reassigns it on an existing node.
 */
package app.core

private class FocusPropertiesElement(
    private val scope: FocusPropertiesScope
) : ModifierElementBase<FocusPropertiesNode>() {
    
    override fun create(): FocusPropertiesNode {
        return FocusPropertiesNode().apply {
            this.scope = this@FocusPropertiesElement.scope
        }
    }

    override fun update(node: FocusPropertiesNode) {
        node.scope = scope
    }

    override fun equals(other: Any?): Boolean {
        return this === other || (other is FocusPropertiesElement && scope == other.scope)
    }

    /**
     * Equal scopes must have keys with equal hashes, or hashCode disagrees with equals.
     */
    override fun hashCode(): Int {
        return scope.key.hashCode()
    }

    override fun toString(): String {
        return "FocusPropertiesElement(scope=$scope)"
    }
}
