/*
 * Modifier element that creates an ObserverNode and, on update, replaces that node's observer. Two
 * elements are equal only when they hold the same observer instance.
 */
package app.core

internal class ObserverElement(private val observer: SingleArgAction) : ModifierNodeElementBase() {

    override fun create(): Node3 = ObserverNode().apply {
        this.observer = this@ObserverElement.observer
    }

    override fun update(node: Node3) {
        (node as ObserverNode).observer = observer
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ObserverElement) return false
        return observer === other.observer
    }

    /**
     * Consistent with equals, since equal elements hold the very same observer object.
     */
    override fun hashCode(): Int = observer.hashCode()
}
