/*
 * Wraps each block in a RetryTask and hands it to the delegate.
 */
package app.core

class RetryingInvoker(private val delegate: DataStoreProvider) : PlayerPreferencesRepository {
    override suspend fun execute(block: SuspendFunction) {
        delegate.run(
            RetryTask(block = block)
        )
    }
}
