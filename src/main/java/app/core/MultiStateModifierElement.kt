/*
 * Modifier element for a MultiStateNode carrying the active state, three optional element slots,
 * two transition specs, layer order, a finish callback and spacing. create passes all nine values
 * to a new node and update overwrites all nine on an existing node without checking for change, so
 * a field added here must be added to the node, to both methods and to equals and hashCode.
 */
package app.core

internal class MultiStateModifierElement(
    val activeState: ElementState,
    val activeElement: ElementSlot?,
    val exitElement: ElementSlot?,
    val standbyElement: ElementSlot?,
    val activeTransition: ActiveTransitionSpec,
    val exitTransition: ExitTransitionSpec,
    val zIndex: LayerOrder,
    val onFinished: NoArgAction,
    val spaceBetweenSize: SpacingSize
) : ModifierElementBase<MultiStateNode>() {

    override fun create(): MultiStateNode = MultiStateNode(
        activeState = activeState,
        exitElement = exitElement,
        activeElement = activeElement,
        standbyElement = standbyElement,
        activeTransition = activeTransition,
        exitTransition = exitTransition,
        zIndex = zIndex,
        onFinished = onFinished,
        spaceBetweenSize = spaceBetweenSize
    )

    override fun update(node: MultiStateNode) {
        node.activeState = activeState
        node.exitElement = exitElement
        node.activeElement = activeElement
        node.standbyElement = standbyElement
        node.activeTransition = activeTransition
        node.exitTransition = exitTransition
        node.zIndex = zIndex
        node.onFinished = onFinished
        node.spaceBetweenSize = spaceBetweenSize
    }

    /**
     * Combines the fields with the factor 31, but the transitions contribute only their data,
     * spacing's hash gets an extra factor of 31, and zIndex is added last with no multiplier.
     */
    override fun hashCode(): Int = (activeState.hashCode() * 31 + (activeElement?.hashCode() ?: 0)).let {
        (it * 31 + (exitElement?.hashCode() ?: 0)) * 31 + (standbyElement?.hashCode() ?: 0)
    }.let {
        (it * 31 + activeTransition.data.hashCode()) * 31 + exitTransition.data.hashCode()
    }.let {
        (it * 31 + onFinished.hashCode()) * 31 + spaceBetweenSize.hashCode() * 31
    }.let {
        it + zIndex.hashCode()
    }

    /**
     * activeState, zIndex and onFinished are compared by identity, the rest by equals, so two
     * equal but distinct state objects make the elements unequal.
     */
    override fun equals(other: Any?): Boolean = other is MultiStateModifierElement &&
            activeState === other.activeState &&
            activeElement == other.activeElement &&
            exitElement == other.exitElement &&
            standbyElement == other.standbyElement &&
            activeTransition == other.activeTransition &&
            exitTransition == other.exitTransition &&
            zIndex === other.zIndex &&
            onFinished === other.onFinished &&
            spaceBetweenSize == other.spaceBetweenSize
}
