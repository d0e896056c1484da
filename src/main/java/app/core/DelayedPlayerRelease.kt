/*
 * Under the owner's shared mutex, takes the owner's player if it is not destroyed, otherwise waits
 * up to 300 ms for one and passes it through TextClassifiers.from; after unlocking, runs block on
 * the result within 200 ms.
 */
package app.core

import android.view.textclassifier.TextClassifier
import kotlinx.coroutines.withTimeout

class DelayedPlayerRelease(
    private val owner: PlaybackControllerImpl,
    private val block: suspend (TextClassifier) -> Unit
) {
    private val mutex = owner.mutex

    suspend fun run() {
        mutex.lock()
        val target = try {
            owner.player?.takeIf { !it.isDestroyed }
                ?: TextClassifiers.from(withTimeout(300L) { owner.awaitPlayer() })
        } finally {
            mutex.unlock()
        }
        withTimeout(200L) { block(target) }
    }
}
