package app.core

import kotlinx.coroutines.CoroutineScope

/**
 * Dispatches fling events to the nested scrolling chain the dispatcher is attached to.
 */
class NestedScrollDispatcher {

    /**
     * The node this dispatcher is attached to. Its parent receives the dispatched fling events.
     *
     * @see NestedScrollDispatcher.downstream
     */
    var upstream: NestedScrollParticipant? = null

    /**
     * Receives post-fling events when [upstream] has no parent.
     *
     * @see NestedScrollDispatcher.upstream
     */
    var downstream: NestedScrollParticipant? = null

    /**
     * A coroutine scope for nested scroll work.
     */
    var scope: CoroutineScope? = null

    /**
     * Default provider for getCoroutineScope(); assign another NoArgAction to change where the
     * scope comes from.
     */
    var scopeProvider: NoArgAction = DispatchTask2(this, 7)

    /**
     * Offers velocity to the parent of [upstream] before a fling starts.
     *
     * @param available the amount of velocity offered to the parent.
     * @return the amount of velocity the parent consumed, or zero when there is no parent.
     */
    suspend fun dispatchPreFling(available: FlingVelocity): FlingVelocity =
        upstream?.findParent()?.preFling(available) ?: FlingVelocity(0L)

    /**
     * Dispatches the post-fling event to the parent of [upstream], or to [downstream] when
     * [upstream] has no parent.
     *
     * @return the velocity returned by the receiving node, or zero when there is none.
     */
    suspend fun dispatchFling(
        consumed: FlingVelocity,
        available: FlingVelocity
    ): FlingVelocity =
        if (upstream?.findParent() == null) downstream?.postFling(consumed, available) ?: FlingVelocity(0L)
        else upstream?.findParent()?.postFling(consumed, available) ?: FlingVelocity(0L)

    /**
     * Returns the [CoroutineScope] supplied by [scopeProvider]; fails when none is available.
     */
    fun getCoroutineScope(): CoroutineScope {
        // A null from scopeProvider falls through to Log2.o with the attach message. Any other
        // non-CoroutineScope result fails the cast with ClassCastException, and never reaches that
        // branch.
        return scopeProvider.invoke() as CoroutineScope?
            ?: Log2.o(
                "in order to access nested coroutine scope you need to attach dispatcher " +
                        "to the `Modifier.nestedScroll` first."
            )
    }
}
