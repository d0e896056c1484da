/*
 * Collects upstream through a PreferencesFlowMapper wrapped around the given collector, passing 5
 * for kind 0, 7 for kind 1, and 9 for any other kind.
 */
package app.core

class KindedFlowCollector<T>(
    private val upstream: FlowCollectorSource<*>,
    private val kind: Byte
) : FlowCollectorSource<T> {

    override suspend fun collect(collector: FlowCollector2<T>) {
        when (kind) {
            0.toByte() -> upstream.collect(PreferencesFlowMapper(collector, 5))
            1.toByte() -> upstream.collect(PreferencesFlowMapper(collector, 7))
            else -> upstream.collect(PreferencesFlowMapper(collector, 9))
        }
    }
}
