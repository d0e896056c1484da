/*
 * Picks one of nine collection paths by kind. Kinds 0, 1, 2 and 5 forward an upstream flow through
 * PreferencesFlowMapper with a per-case tag. Kind 3 emits each array element in order, and kind 4
 * emits the source once. Kind 6 runs a suspend block against a collector wrapped with the current
 * coroutine context, and kind 7 goes through FlowCollectorAdapter. Any other kind passes an array
 * of flows to ComposeHelpers2.runWithCallbacks.
 */
package app.core

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow

class FlowOperator(
    private val source: Any?,
    private val kind: Byte,
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (kind.toInt()) {
            0 -> (source as MutableStateFlow<*>).collect(PreferencesFlowMapper(collector, 2))
            1 -> (source as bw1).collect(PreferencesFlowMapper(collector, 3))
            2 -> (source as bw1).collect(PreferencesFlowMapper(collector, 4))
            3 -> {
                for (element in source as Array<Any>) {
                    collector.emit(element)
                }
            }

            4 -> collector.emit(source)
            5 -> (source as ka0).collect(PreferencesFlowMapper(collector, 8))
            6 -> {
                val intercepted = ra5(collector, coroutineContext)
                try {
                    (source as suspend (FlowCollector<Any?>) -> Unit).invoke(intercepted)
                } finally {
                    // Done in finally so the wrapped collector is released even when the block
                    // throws or is cancelled.
                    intercepted.releaseIntercepted()
                }
            }

            7 -> {
                val adapter = ry4()
                (source as nx5).collect(FlowCollectorAdapter(adapter, collector))
            }

            else -> {
                val sources = source as Array<Flow<Any?>>
                ComposeHelpers2.runWithCallbacks(
                    flowCollector = collector,
                    producer = a13(sources, 15),
                    transform = c60(3, null, 1),
                    arrays = sources,
                )
            }
        }
    }
}
