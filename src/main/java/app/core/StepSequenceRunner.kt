/*
 * Walks the steps in index order, syncing each CACHE or REMOTE entry with its index through the
 * request and skipping DONE ones.
 */
package app.core

class StepSequenceRunner(
    private val steps: Array<StepState>,
    private val request: SyncRequest,
    private val scope: CacheGate
) {
    suspend fun run() {
        for (i in steps.indices) {
            when (steps[i]) {
                StepState.CACHE -> request.syncCached(scope, i)
                StepState.REMOTE -> request.syncRemote(scope, i)
                StepState.DONE -> {}
            }
        }
    }
}
