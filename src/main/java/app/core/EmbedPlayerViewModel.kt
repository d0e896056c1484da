/*
 * Tracks and saves playback progress for an embedded player page. On creation it reads the embed
 * arguments from saved state, asks the cloud store for a playback lease and start position, and
 * falls back to the local history row for that start point. Player callbacks go through
 * onPlaybackProgress, which publishes the position and throttles saves to both the cloud store and
 * local history, while flushPosition forces a final save. Progress reports are ignored once the
 * active viewer's token differs from the one captured at construction.
 */
package app.core

import android.os.SystemClock
import android.util.Log
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorrorio.domain.model.media.MediaType
import com.dorrorio.domain.model.media.toMediaType
import com.dorrorio.domain.model.profile.ViewerSession
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import java.util.UUID

class EmbedPlayerViewModel(
    historyRepository: HistoryRepository,
    private val playbackRepository: CloudPlaybackStore,
    private val profileRepository: ViewerProfileRepository,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /** The history bound to the viewer captured when the player opened. */
    private val progressRepository = (historyRepository as HistoryRepositoryImpl).let { base ->
        HistoryRepositoryImpl(
            base.historyDao,
            base.database,
            base.sessionStore,
            base.scope,
            base.getViewerScope(),
            base.collector,
            base.sessionSource
        )
    }
    /**
     * Compared by isCurrentSession; if there is no session at construction this is null, and
     * reports are accepted only while the token stays null.
     */
    private val initialViewerToken = (profileRepository.profileState.value as ViewerSession?)?.token
    var playbackKey: PlaybackKey? = null
    /**
     * Starts at -1, so the first save with any non-negative position also writes history.
     */
    private var lastReportedPosition = -1L
    private var lastReportMs = 0L

    val embedConfig: EmbedConfig? = savedStateHandle["embed_args"]
    private val mediaType = embedConfig?.mediaTypeName?.toMediaType() ?: MediaType.NONE
    /**
     * Kept in SavedStateHandle, so a recreated view model reuses the same request token instead of
     * creating a new UUID.
     */
    val assetRequestToken = savedStateHandle.get<String>("profile_playback_request")
        ?: UUID.randomUUID().toString().also { savedStateHandle["profile_playback_request"] = it }

    private val _playbackPosition = MutableStateFlow(PositionState(0L, 0L, false))
    val playbackPosition = _playbackPosition.asStateFlow()

    private val _assetLookupRequest = MutableStateFlow<Long?>(null)
    val assetLookupRequest = _assetLookupRequest.asStateFlow()

    init {
        val config = embedConfig
        if (config != null && mediaType != MediaType.NONE && config.mediaId > 0) {
            viewModelScope.launch {
                // Opens the cloud playback for this item; its position wins over the local history row.
                val episodeId = config.episodeId.takeIf { it > 0 }
                val lease = playbackRepository.fetchPosition(mediaType, config.mediaId, episodeId, assetRequestToken)
                playbackKey = lease.owner
                // The lease's position is used first, then the history row's position, and null
                // when neither exists.
                _assetLookupRequest.value = lease.startPositionMs
                    ?: progressRepository.findHistory(config.mediaId, episodeId, mediaType)?.playbackPosition
            }
        }
    }

    val isCurrentSession: Boolean
        get() {
            profileRepository.session.getSession()
            return (profileRepository.profileState.value as ViewerSession?)?.token == initialViewerToken
        }

    fun onPlaybackProgress(position: Long, duration: Long, userSeeking: Boolean) {
        if (!isCurrentSession) return
        // True only when the previous report was seeking and this one is not: seeking=true
        // followed by false marks the seek as ended and forces a save.
        val finished = _playbackPosition.value.seeking && !userSeeking
        _playbackPosition.value = PositionState(position, duration, userSeeking)
        // With an unknown or zero duration, the position is still published but nothing is saved.
        if (duration <= 0) return

        val now = SystemClock.elapsedRealtime()
        // A save happens when a seek just ended, when at least 10 seconds have passed since the
        // last save, or when the store's shouldPersist accepts the position.
        if (finished
            || now - lastReportMs >= 10_000L
            || playbackRepository.progress.shouldPersist(position, duration)
        ) {
            lastReportMs = now
            playbackRepository.savePosition(playbackKey, position, duration, finished)
            // The cloud save runs on every trigger; history is skipped when the position matches
            // the last one written.
            if (position != lastReportedPosition) {
                persistPosition(position, duration)
            }
        }
    }

    private fun persistPosition(position: Long, duration: Long) {
        val config = embedConfig ?: return
        if (mediaType == MediaType.NONE || config.mediaId <= 0) return
        // Recorded before saving, so a position whose save failed still counts as written.
        lastReportedPosition = position
        runCatching {
            progressRepository.saveHistory(
                config.mediaId,
                config.seasonId,
                config.episodeId.takeIf { it > 0 },
                config.seasonNumber,
                config.episodeNumber?.takeIf { it > 0 },
                config.title,
                mediaType,
                config.coverUrl,
                duration,
                position,
                1.0f,
                0
            )
        }.onFailure { throwable ->
            Log.e("EmbedPlayerVM", "Failed to persist the embed playback position", throwable)
        }
    }

    fun flushPosition() {
        val state = _playbackPosition.value
        if (state.duration <= 0) return
        // Unlike onPlaybackProgress, this skips the session and position-change checks and saves
        // with flush set.
        playbackRepository.savePosition(playbackKey, state.position, state.duration, flush = true)
        persistPosition(state.position, state.duration)
    }
}

/** The embed page's playback position as last reported, and whether the viewer is seeking. */
data class PositionState(val position: Long, val duration: Long, val seeking: Boolean)
