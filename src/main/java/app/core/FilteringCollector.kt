/*
 * Wraps a downstream collector and picks one handling mode per instance from resumeIndex, which is
 * set only at construction: forward values while the predicate returns true, run the function for
 * its side effect and then forward, or replace each value with the result of
 * Transformer.transform. The first constructor always fixes the mode at 0.
 */
package app.core

internal class FilteringCollector : FlowCollector2 {

    private val predicate: suspend (Any?) -> Any?
    private val downstream: FlowCollector2
    private val resumeIndex: Byte

    constructor(predicate: suspend (Any?) -> Any?, downstream: FlowCollector2) {
        this.predicate = predicate
        this.downstream = downstream
        this.resumeIndex = 0
    }

    constructor(downstream: FlowCollector2, predicate: suspend (Any?) -> Any?, resumeIndex: Byte) {
        this.predicate = predicate
        this.downstream = downstream
        this.resumeIndex = resumeIndex
    }

    override suspend fun emit(value: Any?) {
        when (resumeIndex.toInt()) {
            0 -> {
                // Forwards values while the predicate holds, then aborts collection.
                val matches = predicate.invoke(value) as Boolean
                if (matches) {
                    downstream.emit(value)
                } else {
                    // The throw ends emit, so the failing value and any later ones never reach
                    // downstream.
                    throw CollectionAbortedException(this)
                }
            }
            1 -> {
                // Runs the action for its side effect and forwards the value unchanged.
                predicate.invoke(value)
                downstream.emit(value)
            }
            else -> {
                val transformed = (value as Transformer).transform(predicate)
                downstream.emit(transformed)
            }
        }
    }
}
