/*
 * Runs a cloud playback sync for one key while holding a shared mutex and inside a database
 * transaction. Afterwards, if the viewer session is unchanged, it starts playback for non-manual
 * runs and syncs checkpoints when the holder was set.
 */
package app.core

import androidx.room.withTransaction
import com.dorrorio.data.repository.ProfileSyncWorker
import com.dorrorio.domain.model.profile.ViewerSession
import kotlinx.coroutines.sync.withLock

class ProfileSyncJob(
    private val repository: PlaybackRepository,
    private val isManual: Boolean,
    private val session: ViewerSession,
    private val key: PlaybackKey,
    private val rangeStart: Long,
    private val endMillis: Long,
    private val windowMillis: Long
) {
    suspend fun run(): Any {
        val holder = BooleanHolder()

        // The mutex serializes syncs that share this gate, and the transaction makes the sync's
        // database writes commit or roll back together.
        repository.syncGate.mutex.withLock {
            repository.database.withTransaction {
                CloudPlaybackSyncJob(repository, key, rangeStart, endMillis, holder, isManual, windowMillis).run()
            }
        }

        // Comparing tokens skips the follow-up work if the session changed or ended while the sync
        // ran.
        if (!isManual) {
            val currentSession = repository.sessions.getSession()
            if (currentSession?.token == session.token) {
                repository.startPlayback(key)
            }
        }

        if (holder.value) {
            val currentSession = repository.sessions.getSession()
            if (currentSession?.token == session.token) {
                // A false result hands checkpoint syncing to an enqueued background worker.
                if (!repository.syncCheckpoints()) {
                    ProfileSyncWorker.enqueue(repository.context)
                }
            }
        }

        return Unit
    }
}
