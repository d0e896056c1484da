/*
 * Holds a PrefetchState and hands it to a TraversablePrefetchStateModifierNode, when the node is
 * created and again on each update.
 */
package app.core

internal class TraversablePrefetchStateModifierElement(
    val prefetchState: PrefetchState,
) : ModifierElementBase() {
    override fun create(): Node {
        return TraversablePrefetchStateModifierNode().apply {
            this.prefetchState = this@TraversablePrefetchStateModifierElement.prefetchState
        }
    }

    /**
     * Equality and hashCode depend only on prefetchState, so two elements with equal states count
     * as the same.
     */
    override fun equals(other: Any?): Boolean {
        return this === other ||
            (
                other is TraversablePrefetchStateModifierElement &&
                    this.prefetchState == other.prefetchState
            )
    }

    override fun update(node: Node) {
        (node as TraversablePrefetchStateModifierNode).prefetchState = prefetchState
    }

    override fun hashCode(): Int {
        return prefetchState.hashCode()
    }

    override fun toString(): String {
        return "TraversablePrefetchStateModifierElement(prefetchState=$prefetchState)"
    }
}
