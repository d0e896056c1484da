/*
 * Splits a fling velocity across the nested-scroll pre-fling dispatch, this state's own fling and
 * the post-fling dispatch, then returns the starting velocity minus whatever is still left after
 * all three. For example, with 100 in, pre-fling takes 20, the fling leaves 30 and post-fling
 * takes 10, so 80 is returned.
 */
package app.core

// Velocity left over after the pre-fling, the fling itself and the post-fling dispatch.
internal suspend fun FlingState.delayedOffset(offset: DurationValue): DurationValue {
    val velocity = offset.baselineHeight
    val consumedDrag = nestedScrollDispatcher.dispatchPreFling(velocity)
    val remainingVelocity = DurationValue.subtract(velocity, consumedDrag.baselineHeight)
    val flingResult = performFling(remainingVelocity)
    val flingVelocity = flingResult.baselineHeight
    val normalized = DurationValue.subtract(remainingVelocity, flingVelocity)
    val fallbackVelocity = nestedScrollDispatcher.dispatchFling(normalized, flingVelocity)
    val totalVelocity = DurationValue.subtract(flingVelocity, fallbackVelocity.baselineHeight)
    val finalVelocity = DurationValue.subtract(velocity, totalVelocity)
    return DurationValue(finalVelocity)
}
