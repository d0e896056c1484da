/*
 * Modifier element that carries a veil animation, enter and exit transitions and a transform state
 * into a VeilNode. create builds a node and update rewrites the same four fields on an existing
 * one. The transition is never copied to the node and takes part only in equality, hashing and
 * toString, so a different transition instance makes the element unequal without changing any node
 * field.
 */
package app.core

class VeilModifierElement(
    private val transition: TransitionState,
    private val veilAnimation: VeilAnimation,
    private val enter: EnterTransition,
    private val exit: ExitTransition,
    private val mutableTransformState: MutableTransformState
) : ModifierElementBase<VeilNode>() {
    override fun create(): VeilNode {
        val node = VeilNode()
        node.veilAnimation = veilAnimation
        node.enter = enter
        node.exit = exit
        node.mutableTransformState = mutableTransformState
        return node
    }

    override fun update(node: VeilNode) {
        node.veilAnimation = veilAnimation
        node.enter = enter
        node.exit = exit
        node.mutableTransformState = mutableTransformState
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VeilModifierElement) return false
        // The transition and transform state are compared by reference, the other fields by
        // equals.
        if (transition !== other.transition) return false
        if (veilAnimation != other.veilAnimation) return false
        if (enter != other.enter) return false
        if (exit != other.exit) return false
        if (!(mutableTransformState === other.mutableTransformState)) return false
        return true
    }

    /**
     * Combines the same five fields that equals checks, using the usual multiply-by-31 scheme.
     */
    override fun hashCode(): Int {
        var result = transition.hashCode()
        result = 31 * result + veilAnimation.hashCode()
        result = 31 * result + enter.hashCode()
        result = 31 * result + exit.hashCode()
        result = 31 * result + mutableTransformState.hashCode()
        return result
    }

    override fun toString(): String {
        return "VeilModifierElement(transition=$transition, veilAnimation=$veilAnimation, enter=$enter, exit=$exit, mutableTransformState=$mutableTransformState)"
    }
}
