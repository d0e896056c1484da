/*
 * Singleton modifier element that creates a fresh IdentityTransformNode and changes nothing on
 * update; equality and hashing use identity, so only this object equals itself.
 */
package app.core

object IdentityTransformElement : ModifierElementBase<IdentityTransformNode>() {
    override fun create(): IdentityTransformNode {
        return IdentityTransformNode()
    }

    override fun update(node: IdentityTransformNode) {
    }

    override fun hashCode(): Int {
        return System.identityHashCode(this)
    }

    override fun equals(other: Any?): Boolean {
        return other === this
    }
}
