/*
 * Converts the target to a float through the fling state, then animates from zero to it using a
 * block built from the inputs.
 */
package app.core

private suspend fun animateScale(
    deltaScope: EdgeEffectDelta,
    refreshIndicator: FlingState,
    targetValue: Long,
    spring: ValueHolder
) {
    val target = refreshIndicator.toFloatValue(targetValue)
    BlockingRunner.animate(
        0.0f,
        target,
        block = AnimationBlock(spring, refreshIndicator, deltaScope, 5)
    )
}
