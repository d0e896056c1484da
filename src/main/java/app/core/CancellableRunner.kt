/*
 * Runs one sync job for a TimeSource owner: it marks the owner busy, dispatches a
 * PositionSyncContinuation on the owner's fling state, then waits on the owner's network. Every
 * exit clears busy, completes the network and clears active.
 */
package app.core

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

class CancellableRunner(
    private val owner:TimeSource,
    private val handle: ProgressHolder,
    private val callback: VideoSession,
    private val timeout: Long
) {
    suspend fun run(scope: CoroutineScope) {
        val net   = owner.network
        val scopeHandle = ActionDispatcher.profileSource(scope.coroutineContext)
        try {
            owner.busy = true
            val box    = owner.flingState
            val block  = PositionSyncContinuation(handle, owner, callback, timeout, scopeHandle)
            box.runOn(MutationPriority.Default, block)

            // The call suspends here, so the normal-path reset below runs only after the network
            // has completed.
            net.awaitCompletion()
        } catch (e: CancellationException) {
            // The cancellation cause is handed on; other failures complete without one.
            owner.busy = false
            net.complete(e)
            owner.active = false
            // Rethrowing keeps the coroutine cancelled after cleanup.
            throw e
        } catch (e: Throwable) {
            owner.busy = false
            net.complete(null)
            owner.active = false
            throw e
        }
        owner.busy = false
        net.complete(null)
        owner.active = false
    }
}
