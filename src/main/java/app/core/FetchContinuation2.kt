/*
 * Calls fetchAll on the source when variant is zero, otherwise fetchPage.
 */
package app.core

class FetchContinuation2(
    private val source: FeedSource,
    private val variant: Byte
) {
    suspend fun run() {
        when (variant) {
            0.toByte() -> source.fetchAll()
            else -> source.fetchPage()
        }
    }
}
