/*
 * Launches a start action in scope, suspends until the observable ends, then launches a
 * session-state update with the value it produced.
 */
package app.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class VisibilityObserver(
    private val scope: CoroutineScope,
    private val notifier: MutableValueHolder,
    private val sink: InputCallback,
) {

    suspend fun observe(observable: GatedDensity, timeout: Duration) {
        scope.launch {
            startAction(notifier, timeout, sink, 2)
        }

        val value = observable.waitForEnd()

        scope.launch {
            updateSessionState(notifier, value, sink)
        }
    }
}
