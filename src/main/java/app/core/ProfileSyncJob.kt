package app.core

import androidx.room.withTransaction
import androidx.work.impl.model.WorkSpec
import com.dorrorio.data.repository.ProfileSyncWorker
import com.dorrorio.domain.model.profile.ViewerSession
import java.util.LinkedHashSet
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

        // The mutex is taken before the transaction, so the sync run is serialized with other
        // holders of the mutex.
        repository.mutex.withLock {
            repository.database.withTransaction {
                CloudPlaybackSyncJob(
                    repository = repository,
                    key = key,
                    progressMillis = rangeStart,
                    watchMs = endMillis,
                    didFirstSync = holder,
                    isManual = isManual,
                    previousPositionMs = windowMillis
                ).run()
            }
        }

        // Automatic runs restart playback only while the same session token is still active.
        if (!isManual) {
            val currentSession = repository.sessions.getSession()
            if (currentSession?.token == session.token) {
                repository.startPlayback(key)
            }
        }

        // The holder is set by the sync job; only then is a cloud sync considered.
        if (holder.value) {
            val currentSession = repository.sessions.getSession()
            if (currentSession?.token == session.token) {
                // A worker is enqueued only when the checkpoint sync returns false. It requires a
                // connected network.
                if (!repository.syncCheckpoints()) {
                    val builder = WorkBuilder(ProfileSyncWorker::class.java)
                    val constraints = Constraints(
                        NetworkRequestHolder(null),
                        NetworkType.CONNECTED,
                        false,
                        false,
                        false,
                        false,
                        -1L,
                        -1L,
                        LinkedHashSet().toSet()
                    )
                    (builder.workSpec as WorkSpec).constraints = constraints
                    builder.self()
                    val request = builder.build()
                    // The fixed name makes this work unique among enqueued requests.
                    UniqueWorkChain(
                        WorkManagerImpl.getInstance(repository.context),
                        "profile-cloud-sync",
                        listOf(request)
                    ).enqueue()
                }
            }
        }

        return Unit
    }
}
