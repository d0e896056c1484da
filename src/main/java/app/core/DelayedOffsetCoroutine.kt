/*
 * Dispatches a fling with duration as the first argument when isContentIndicator is true,
 * otherwise as the second, with 0L in the other.
 */
package app.core

internal suspend fun runDelayedOffset(
    isContentIndicator: Boolean,
    dispatcher: OffsetDispatcher,
    duration: Long
) {
    val flingDispatcher = dispatcher.flingDispatcher
    if (!isContentIndicator) {
        flingDispatcher.dispatchFling(0L, duration)
    } else {
        flingDispatcher.dispatchFling(duration, 0L)
    }
}
