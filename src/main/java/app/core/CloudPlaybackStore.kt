package app.core

import com.dorrorio.domain.model.media.MediaType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex

/** Cloud playback progress of the current viewer profile (Room `profile_cloud_outbox` + the playback-progress endpoints). */
interface CloudPlaybackStore {
    val progress: PlaybackCompletionPolicy

    suspend fun startPlayback(key: PlaybackKey)

    suspend fun fetchPosition(mediaType: MediaType, movieId: Int, episodeId: Int?, requestId: String): PlaybackResult

    suspend fun openPlayback(mediaType: MediaType, movieId: Int, episodeId: Int?, requestId: String): PlaybackResult

    suspend fun syncCheckpoints(): Boolean

    fun savePosition(key: PlaybackKey?, position: Long, duration: Long, flush: Boolean)
}

/** One playback of a playable item, owned by a viewer scope and the grant it started under. */
data class PlaybackKey(
    val scope: String,
    val grantHash: String,
    val type: String,
    val playableId: Long,
    val requestId: String,
)

/** The owner of an opened playback (null when there is no cloud session) and where to resume. */
data class PlaybackResult(val owner: PlaybackKey?, val startPositionMs: Long?)

/** When a position counts as watched to the end: the server's completion percent, 90 by default. */
class PlaybackCompletionPolicy {
    @JvmField
    var completionThreshold: Double = 90.0

    /** Takes the completion percent the server sent; null leaves the threshold as it is. */
    fun update(completionPercent: Double?) {
        completionPercent?.let { completionThreshold = it }
    }

    fun shouldPersist(position: Long, duration: Long): Boolean =
        duration > 0 && position * 100.0 / duration >= completionThreshold
}

/** Serialises the profile's progress writes (playback outbox and continue-watching removals). */
class ProfileProgressCoordinator {
    val mutex = Mutex()

    /** Counts the outbox drains, so whoever waits on a sync sees it finish. */
    val releases = MutableStateFlow(0L)

    fun release() {
        releases.value = releases.value + 1
    }
}
