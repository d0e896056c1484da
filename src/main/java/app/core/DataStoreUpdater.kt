/*
 * Applies a transform to the cached data under a lock, but only before initialization finishes.
 * The result is committed to storage and then to the cache only when it differs. It returns the
 * cached value.
 */
package app.core

class DataStoreUpdater(
    private val mutex: UpdateLock,
    private val state: InitState,
    private val cache: StateHolder<Any?>,
    private val storage: DataStoreStorage<Any?>,
) {
    suspend fun updateData(transform: suspend (Any?) -> Any?): Any? {
        mutex.lock()
        try {
            check(!state.initialized) {
                "InitializerApi.updateData should not be called after initialization is complete."
            }

            val transformedData = transform(cache.value)
            if (transformedData != cache.value) {
                // Storage is written before the cache, so a commit that throws leaves the cached
                // value unchanged.
                storage.commit(transformedData, false)
                cache.value = transformedData
            }

            return cache.value
        } finally {
            mutex.unlock(null)
        }
    }
}
