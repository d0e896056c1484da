/*
 * Holds an owner, a two-argument handler and a mutable config, and runs a block in a child scope
 * that starts undispatched, with the running flag set for that time. The companion dispatches each
 * item of a change batch.
 */
package app.core

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

abstract class CallbackHub(
    val owner: HubOwner,
    val handler: (Any?, Any?) -> Any?,
    var config: HubConfig,
) {

    var running = false

    val mutex = ExtensionWriter(11)

    /**
     * Runs [block] in a child scope that is started undispatched; [running] is set while it runs.
     */
    suspend fun runExclusive(block: (Any?, Any?) -> Any?) {
        // The flag is set before the scope starts and is cleared in finally, so it reads false
        // again even when the block throws or is cancelled.
        running = true
        try {
            suspendCoroutineUninterceptedOrReturn<Any?> { cont ->
                val scope = ScopedCoroutine(cont, cont.context)
                MarkupStyleCollector.startUndispatched(scope, true, scope, TvEmbedCoroutine(this, block, null, 6))
            }
        } finally {
            running = false
        }
    }

    companion object {
        fun dispatchAll(changes: ChangeBatch) {
            // Items are dispatched in index order; any item that is not a ChangeItem throws
            // ClassCastException.
            for (i in 0 until changes.items.size) (changes.items[i] as ChangeItem).dispatch()
        }
    }
}
