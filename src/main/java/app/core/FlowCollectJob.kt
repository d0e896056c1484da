/*
 * Passes values to the owner's collector together with a fixed input, either one value at a time
 * or by collecting the owner's whole source.
 */
package app.core

import kotlinx.coroutines.CoroutineScope

class FlowCollectJob(
    private val owner: FlowOwner,
    private val input: FlowInput
) {
    suspend fun collectValue(value: Any?) {
        owner.collector.invoke(input, value)
    }

    suspend fun collectAll(scope: CoroutineScope) {
        // A fresh state holder and step are built on each call, so separate collections share no
        // state.
        val stateHolder = MutableStateHolder()
        val collector = FlowCollectStep(stateHolder, scope, owner, input)
        owner.source.collect(collector)
    }
}
