package app.core

import android.os.SystemClock
import android.util.Log
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorrorio.domain.model.media.MediaType
import com.dorrorio.domain.model.media.toMediaType
import com.dorrorio.domain.model.profile.ViewerSession
import kotlinx.coroutines.launch
import java.util.UUID

class EmbedPlayerViewModel(
    historyRepository: HistoryRepository,
    private val playbackRepository: PlaybackRepository2,
    private val profileRepository: SourceRef,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    private val progressRepository = HistoryRepository2(
        historyDao = historyRepository.historyDao,
        historySource = historyRepository.historySource,
        appScopeProvider = historyRepository.appScopeProvider,
        scope = historyRepository.scope,
        currentViewerScope = historyRepository.currentViewerScope(),
        historyOptions = historyRepository.historyOptions,
        profileRepository = historyRepository.profileRepository
    )
    /**
     * Captured once. Progress reported after the viewer changes is dropped by isCurrentSession.
     */
    private val initialViewerToken = (profileRepository.profileState.value as ViewerSession?)?.token
    var playbackKey: PlaybackKey? = null
    /**
     * -1 differs from any non-negative position, so the first saved report also writes history.
     */
    private var lastReportedPosition = -1L
    private var lastReportMs = 0L

    val embedConfig: EmbedConfig? = savedStateHandle["embed_args"]
    private val mediaType = embedConfig?.mediaTypeName?.let(::toMediaType) ?: MediaType.NONE
    /**
     * Generated once and stored in SavedStateHandle, so it survives recreation with the saved
     * state.
     */
    val assetRequestToken = savedStateHandle.get<String>("profile_playback_request")
        ?: UUID.randomUUID().toString().also { savedStateHandle["profile_playback_request"] = it }

    private val _playbackPosition = StateFlows.stateOf(PositionState(0L, 0L, false))
    val playbackPosition = _playbackPosition.toStateFlow()

    val stateHolder = StateHolder(12)

    private val _assetLookupRequest = StateFlows.stateOf<Long?>(null)
    val assetLookupRequest = _assetLookupRequest.toStateFlow()

    init {
        val config = embedConfig
        // Without a known media type and a positive id, assetLookupRequest stays null.
        if (config != null && mediaType != MediaType.NONE && config.mediaId > 0) {
            viewModelScope.launch {
                _assetLookupRequest.value = progressRepository.findSavedPosition(config.mediaId, mediaType)
            }
        }
    }

    val isCurrentSession: Boolean
        get() {
            profileRepository.session.refresh()
            return (profileRepository.profileState.value as ViewerSession?)?.token == initialViewerToken
        }

    fun onPlaybackProgress(position: Long, duration: Long, userSeeking: Boolean) {
        if (!isCurrentSession) return
        // True only on the update where seeking turns from true to false. That forces a save.
        val finished = _playbackPosition.value.seeking && !userSeeking
        _playbackPosition.value = PositionState(position, duration, userSeeking)
        // Position state still updates when duration is unknown, but nothing is saved.
        if (duration <= 0) return

        val now = SystemClock.elapsedRealtime()
        // Saves happen at most every 10 s, unless seeking just ended or the repository asks.
        if (finished
            || now - lastReportMs >= 10_000L
            || playbackRepository.progress.shouldPersist(position, duration)
        ) {
            lastReportMs = now
            playbackRepository.savePosition(playbackKey, position, duration, finished)
            // History is rewritten only when the position changed since the last history write.
            if (position != lastReportedPosition) {
                persistPosition(position, duration)
            }
        }
    }

    private fun persistPosition(position: Long, duration: Long) {
        val config = embedConfig ?: return
        if (mediaType == MediaType.NONE || config.mediaId <= 0) return
        // Recorded before the write, so a failed write is not retried for the same position.
        lastReportedPosition = position
        runCatching {
            progressRepository.saveHistory(
                tmdbId = config.mediaId,
                seasonNumber = config.seasonNumber,
                episodeNumber = config.episodeNumber.takeIf { it > 0 },
                year = config.year,
                rating = config.rating,
                title = config.title,
                mediaType = mediaType,
                posterUrl = config.posterUrl,
                durationMs = duration,
                positionMs = position,
                scrapedProgress = 1.0f,
                mediaVersion = 0
            )
        }.onFailure { throwable ->
            Log.e("EmbedPlayerVM", "Failed to persist the embed playback position", throwable)
        }
    }

    /**
     * Skips the session check and throttling, and always forces the save when duration is known.
     */
    fun flushPosition() {
        val state = _playbackPosition.value
        if (state.duration <= 0) return
        playbackRepository.savePosition(playbackKey, state.position, state.duration, force = true)
        persistPosition(state.position, state.duration)
    }
}
