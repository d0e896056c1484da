/*
 * Modifier element holding a positive aspect ratio, copied into an AspectRatioModifierNode on
 * create and on update.
 */
package app.core

internal class AspectRatioModifier(val ratio: Float) : ModifierElementBase<AspectRatioModifierNode>() {

    init {
        // The check is written as a negated greater-than so that NaN, which fails every
        // comparison, is rejected as well.
        if (!(ratio > 0f)) {
            ArgumentChecks.fail("aspectRatio $ratio must be > 0")
        }
    }

    override fun create(): AspectRatioModifierNode = AspectRatioModifierNode().also { it.ratio = ratio }

    override fun update(node: AspectRatioModifierNode) {
        node.ratio = ratio
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        val o = other as? AspectRatioModifier ?: return false
        return ratio == o.ratio
    }

    override fun hashCode(): Int {
        val hashCode = (ratio.hashCode() * 31)
        return false.hashCode() + hashCode
    }
}
