/*
 * Wraps a builder block so that, after the parent's g has run it, the channel must already be
 * closed for send; otherwise g throws an IllegalStateException.
 */
package app.core

import app.core.ca0
import app.core.da0
import app.core.z10

class CallbackFlowBuilder<T>(
    val block: SuspendFunction,
    context: ClientPolicy,
    capacity: Int,
    onBufferOverflow: z10
) : da0<T>(block, context, capacity, onBufferOverflow) {

    /**
     * Keeps the same block and swaps only context, capacity and overflow, so every copy keeps the
     * close check in g.
     */
    override fun h(context: ClientPolicy, capacity: Int, onBufferOverflow: z10): ca0<T> =
        CallbackFlowBuilder(block, context, capacity, onBufferOverflow)

    override suspend fun g(scope: DeferredJobHandler<T>) {
        super.g(scope)
        if (scope.deferred.isClosedForSend) return // The block ended in awaitClose
        error(
            "'awaitClose { yourCallbackOrListener.cancel() }' should be used in the end of callbackFlow block.\n" +
                "Otherwise, a callback/listener may leak in case of external cancellation.\n" +
                "See callbackFlow API documentation for the details."
        )
    }
}
