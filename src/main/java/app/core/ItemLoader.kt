/*
 * Keeps a state created from the initial value and exposes it through value as a StateProducer.
 * load walks every item with a non-null assertion. It then reports the current state and the
 * coroutine's active flag to the callback, on success and on failure alike.
 */
package app.core

import kotlinx.coroutines.currentCoroutineContext

class ItemLoader(
    private val items: List<Item>,
    initial: Any?,
    private val config: LoaderConfig,
    marker: Any?,
    private val callback: (LoadResult) -> Unit,
    extra: Any?
) : StateProducer {

    private val state = StateFactory.newState(initial)
    private var loaded = true

    override val value: Any?
        get() = state.value

    suspend fun load() {
        try {
            // A null item throws here, so control moves to the catch block.
            items.forEach { it!! }
        } catch (e: Throwable) {
            loaded = false
            // On failure the callback still receives a LoadResult before the exception is
            // rethrown.
            callback(LoadResult(state.value, ActionDispatcher.isActive(currentCoroutineContext())))
            throw e
        }
        loaded = false
        callback(LoadResult(state.value, ActionDispatcher.isActive(currentCoroutineContext())))
    }
}
