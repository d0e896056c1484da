/*
 * Modifier element that installs its source function on a SourceNode, both when the node is
 * created and on every update.
 */
package app.core

private class SourceElement<T>(
    val source: Function2<BooleanArray?, OutOfRangeException?, PlayerStateEvent?>,
) : ModifierElementBase<SourceNode<T>>() {
    override fun create(): SourceNode<T> {
        val node = SourceNode<T>()
        node.source = source
        return node
    }

    override fun update(node: SourceNode<T>) {
        node.source = source
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SourceElement<*>) return false
        // Equality is by identity of the function, so a new lambda instance always makes the
        // element differ.
        return this.source === other.source
    }

    override fun hashCode(): Int {
        return source.hashCode()
    }
}
