/*
 * Flow collector whose three untyped slots are reinterpreted per kind. Depending on kind, it
 * computes a validity flag, runs one of two accumulators, drops a leading run of matching values,
 * decodes stored search history, or delegates to FlowRefHelper.
 */
package app.core

class StateTransformFlow(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val kind: Byte,
) : FlowInput {

    /**
     * Builds kind 5, which falls to the else branch, holding the FlowRef, its context elements and
     * a coroutine wrapping ov.
     */
    constructor(ov: FlowInput, ls: FlowRef) : this(
        ls,
        CoroutineLauncher.contextElements(ls),
        TvEmbedCoroutine(26, ov, null),
        5,
    )

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        when (kind.toInt()) {
            0 -> {
                val valid = value as Boolean
                val holder = second as ItemStateHolder
                (first as RnDelegate).value = if (valid) {
                    ((third as MutableValueHolder<*>).value as (Any?, Any?) -> Any?)
                        .invoke(holder.item.snapshot(), holder.state.value) as Boolean
                } else {
                    false
                }
            }
            1 -> {
                val holder = first as MutableStateHolder
                // While the holder still holds Sentinels.EMPTY, the first value is stored as is.
                // Later values are combined with the accumulator, so a summing function over 1, 2,
                // 3 emits 1, 3, 6.
                holder.value = if (holder.value === Sentinels.EMPTY) value
                else (second as suspend (Any?, Any?) -> Any?).invoke(holder.value, value)
                (third as FlowInput).emit(holder.value)
            }
            2 -> {
                val holder = first as MutableStateHolder
                // Unlike kind 1, the holder's current value is the initial accumulator, so the
                // function runs on every value.
                holder.value = (second as suspend (Any?, Any?) -> Any?).invoke(holder.value, value)
                (third as FlowInput).emit(holder.value)
            }
            3 -> {
                val ov = second as FlowInput
                val holder = first as RetryState
                // Values are dropped while the predicate matches. The first non-match sets done,
                // and after that every value passes without testing.
                if (holder.done) {
                    ov.emit(value)
                } else {
                    val matches = (third as suspend (Any?) -> Any?).invoke(value) as Boolean
                    if (!matches) {
                        holder.done = true
                        ov.emit(value)
                    }
                }
            }
            4 -> {
                val downstream = first as FlowInput
                val r = value as Writer2
                val manager = second as SearchHistoryManager
                // A missing preference passes null to decodeHistory.
                val key = "search_history:" + (third as String)
                val payload = r.get(PreferenceKey(key)) as String?
                downstream.emit(manager.decodeHistory(payload))
            }
            else -> FlowRefHelper.runInContext(first as FlowRef, value, second, third as TvEmbedCoroutine)
        }
    }
}
