package app.core

/**
 * Flow collector with two modes: mode 0 forwards the value of each [IndexedValue] whose index is
 * above the last forwarded one; mode 1 wraps each item with its running position.
 */
class IndexedFilterCollector private constructor (
    val mode: Byte,                       // 0 = filter, 1 = zip-index
    val downstream: FlowCollector2,
    val state: IntStateHolder              // last-emitted index (filter) / position counter (zip)
) : FlowCollector2 {

    /**
     * The argument order picks the mode: collector first gives zip-index, counter first gives
     * filter.
     */
    constructor(downstream: FlowCollector2, counter: IntStateHolder) : this(1, downstream, counter)
    constructor(lastIndex: IntStateHolder, downstream: FlowCollector2) : this(0, downstream, lastIndex)

    override suspend fun emit(item: Any?) {
        when (mode) {
            (0).toByte() -> {
                val incoming = item as IndexedValue<Any?>
                // Only strictly higher indexes pass, so duplicates and out-of-order items are
                // dropped; with state 2, indexes 1 and 2 are dropped and 3 is forwarded.
                if (incoming.index > state.value) {
                    downstream.emit(incoming.value)
                    // The index is recorded only after downstream accepts the value.
                    state.value = incoming.index
                }
            }
            else -> {
                val pos = state.value
                state.value = pos + 1
                // The counter is advanced before this check, so once Int.MAX_VALUE wraps to
                // negative, every later item throws.
                if (pos < 0) throw ArithmeticException("Index overflow has happened")
                downstream.emit(IndexedValue<Any?>(pos, item))
            }
        }
    }
}
