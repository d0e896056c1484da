package com.dorrorio.tv.servers

import android.util.Log
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorrorio.bundle.api.LinkExtractor
import com.dorrorio.domain.model.media.MediaType
import com.dorrorio.domain.model.media.toMediaType
import com.dorrorio.domain.model.report.ReportParams
import com.dorrorio.domain.model.servers.ServerStatus
import com.dorrorio.domain.model.stream.AccessDecision
import com.dorrorio.domain.model.stream.ExtractedVideo
import com.dorrorio.domain.model.stream.VideoStream
import com.dorrorio.tv.R
import com.dorrorio.tv.ads.TvAdGate
import com.dorrorio.tv.ads.TvAdRequest
import com.dorrorio.tv.play.autoSelectedIndex
import com.dorrorio.tv.play.resolveStreams
import com.dorrorio.tv.session.TvUserSession
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import app.core.AppConfigManager
import app.core.MediaRepository
import app.core.PreferencesRepository
import app.core.ServersRepository
import app.core.UserSessionManager
import app.core.ViewerGrantStore

/**
 * Drives the TV server / episode screen: loads episode or movie sources,
 * extracts stream links, gates playback on premium and ads, and handles
 * reports, ratings and the watched state.
 */
class TvServersViewModel(
    private val serversRepository: ServersRepository,
    private val mediaRepository: MediaRepository,
    private val linkExtractor: LinkExtractor,
    private val authManager: UserSessionManager,
    private val userSession: TvUserSession,
    private val appConfigManager: AppConfigManager,
    viewerSessionStore: ViewerGrantStore,
    preferencesRepository: PreferencesRepository,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    /**
     * Unlimited buffer, so sends never suspend and events raised before the screen collects are
     * kept. receiveAsFlow hands each event to one collector only.
     */
    private val _events = Channel<TvServersEvent>(Channel.UNLIMITED)
    val events = _events.receiveAsFlow()

    /** Whether the current viewer profile may interact; true when there is no session or profile. */
    val canInteract = viewerSessionStore.session
        .map { it?.profile?.canInteract ?: true }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), initialValue = true)

    /**
     * Missing or unparsable arguments fall back to NONE, 0 and null.
     */
    val mediaType: MediaType = savedStateHandle.get<String>("mediaType")?.toMediaType() ?: MediaType.NONE
    val mediaId = savedStateHandle.get<String>("mediaId")?.toIntOrNull() ?: 0
    /**
     * A missing, non-numeric or non-positive episode id becomes null, which sends load down the
     * movie path.
     */
    val episodeId = savedStateHandle.get<String>("episodeId")?.toIntOrNull()?.takeIf { it > 0 }

    val state = TvServersStateHolder()

    private val _isLoggedIn = MutableStateFlow(userSession.isLoggedInNow())
    val isLoggedIn = _isLoggedIn.asStateFlow()

    /** Viewer's preferred server language. Null if unset or blank. */
    private val preferredServerLanguage = preferencesRepository.profiles.state
        .map { it.behavior.preferredServerLanguage?.takeIf(String::isNotBlank) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /** Viewer preference for showing the server-language label. */
    val showServerLanguageLabel = preferencesRepository.profiles.state
        .map { it.display.showServerLanguageLabel }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), initialValue = true)

    /** Set once an ad has unlocked ad-gated servers. */
    private var adsUnlocked = false

    /**
     * Holds the pending rating so that a newer call can cancel it.
     */
    private var ratingJob: Job? = null

    init {
        observeLoginState()
        load()
    }

    /** Access rule for [video] given the viewer's premium state and the media's premium requirement. */
    fun accessDecision(video: VideoStream): AccessDecision =
        video.accessDecision(isPremium(), state.mediaRequiresPremium)

    /** Ad requests planned from the app's ad config; empty when none apply. */
    fun adPlan(): List<TvAdRequest> = TvAdGate.plan(appConfigManager.config.ads)

    fun headerAccess(): AccessDecision {
        // With no servers there is nothing to gate.
        if (state.videos.isEmpty()) return AccessDecision.Allowed
        val index = state.videos.autoSelectedIndex(
            isPremium = isPremium(),
            mediaRequiresPremium = state.mediaRequiresPremium,
            preferredLanguage = preferredServerLanguage.value,
        )
        // No auto-selectable server: treat the header as locked
        return index?.let { accessDecision(state.videos[it]) }
            ?: AccessDecision.NeedsPremium
    }

    /**
     * Only NeedsPremium counts as locked. Ad-gated servers are not shown as locked.
     */
    fun isLocked(video: VideoStream) = accessDecision(video) == AccessDecision.NeedsPremium

    fun isPremium(): Boolean = authManager.isPremium()

    /** Load episode or movie data; posts an error message on failure. */
    fun load() {
        viewModelScope.launch {
            state.setLoading(true)
            try {
                if (episodeId != null) {
                    serversRepository.selectSeason(
                        episodeId,
                        mediaType.type,
                    ).let { state.setEpisodeData(it) }
                } else {
                    serversRepository.fetch(mediaId).let { state.setMovieData(it) }
                }
            } catch (e: Throwable) {
                Log.e(TAG, "Failed to load sources for $mediaType/$mediaId (episode $episodeId)", e)
                _events.send(TvServersEvent.Message(com.playcine.smart.R.string.error))
            }
            // Reached after both success and a caught failure, so the spinner always clears.
            state.setLoading(false)
        }
    }

    /** Lets ad-gated servers play without another ad. */
    fun onAdUnlocked() {
        // Only ever set to true here, so one ad unlocks ad-gated servers for the rest of this
        // ViewModel.
        adsUnlocked = true
    }

    /** Quality picked from the expanded server's list. */
    fun onQualitySelected(video: ExtractedVideo): TvServerSelection {
        val currentEpisode = state.episode
        // Only an episode that explicitly disallows playback is blocked. A movie, where episode is
        // null, passes.
        if (currentEpisode?.availabilityState?.allowsPlayback == false) {
            emit(com.playcine.smart.R.string.episode_not_available)
            return TvServerSelection.Ignored
        }
        // With no expanded server there is no quality list to pick from.
        val index = state.expandedServerIndex ?: return TvServerSelection.Ignored
        val videoAtPosition = state.getVideoAtPosition(index)
        // Locked servers never play
        if (videoAtPosition != null && accessDecision(videoAtPosition) == AccessDecision.NeedsPremium) {
            return TvServerSelection.NeedsPremium
        }
        // Ad-gated servers need an ad first
        if (videoAtPosition != null && accessDecision(videoAtPosition) == AccessDecision.NeedsAd && !adsUnlocked) {
            return needsAdOutcome()
        }

        val server = state.servers.getOrNull(index)
        // A server with no stored videos plays just the tapped video.
        val serverVideos = server?.videos?.takeIf { it.isNotEmpty() } ?: listOf(video)
        // indexOf gives -1 when the tapped video is not in the server's list. Clamping turns that
        // into 0, so the first video is selected.
        val episodeIndex = serverVideos.indexOf(video).coerceAtLeast(0)

        viewModelScope.launch {
            deliver(serverVideos, episodeIndex, server?.name ?: "", index)
        }
        return TvServerSelection.Resolved
    }

    /**
     * Tap on a server row: embed servers play their link directly; WORKING
     * servers toggle their quality list; other servers start extraction
     * unless one is already running.
     */
    fun onServerSelected(position: Int): TvServerSelection {
        val currentEpisode = state.episode
        if (currentEpisode?.availabilityState?.allowsPlayback == false) {
            emit(com.playcine.smart.R.string.episode_not_available)
            return TvServerSelection.Ignored
        }
        val video = state.getVideoAtPosition(position) ?: return TvServerSelection.Ignored
        val server = state.servers.getOrNull(position) ?: return TvServerSelection.Ignored
        // Locked servers never play
        if (accessDecision(video) == AccessDecision.NeedsPremium) {
            return TvServerSelection.NeedsPremium
        }
        // Ad-gated servers need an ad first
        if (accessDecision(video) == AccessDecision.NeedsAd && !adsUnlocked) {
            return needsAdOutcome()
        }

        if (video.isEmbed()) {
            // A blank link is treated the same as a missing one.
            val embedUrl = video.link?.takeIf { it.isNotBlank() }
            if (embedUrl == null) {
                emit(com.playcine.smart.R.string.no_stream_available)
                return TvServerSelection.Ignored
            }
            viewModelScope.launch {
                _events.send(
                    TvServersEvent.EmbedResolved(
                        url = embedUrl,
                        serverName = server.name,
                        referer = video.header,
                        userAgent = video.userAgent,
                    ),
                )
            }
            return TvServerSelection.Resolved
        }

        return when (server.status) {
            ServerStatus.WORKING -> {
                state.toggleServerExpansion(position)
                TvServerSelection.Toggled
            }
            ServerStatus.DOWN -> {
                // Retry extraction, but only when nothing is in flight
                if (server.isExtracting) return TvServerSelection.Ignored
                processServer(position, video)
                TvServerSelection.Extracting
            }
            else -> {
                // Ignore taps while extraction is in flight
                if (server.isExtracting) return TvServerSelection.Ignored
                processServer(position, video)
                TvServerSelection.Extracting
            }
        }
    }

    private suspend fun deliver(videos: List<ExtractedVideo>, selectedIndex: Int, serverName: String, serverIndex: Int) {
        videos.getOrNull(selectedIndex)?.quality
        _events.send(TvServersEvent.StreamResolved(videos, selectedIndex, serverName, serverIndex))
    }

    private fun emit(messageRes: Int) {
        viewModelScope.launch {
            _events.send(TvServersEvent.Message(messageRes))
        }
    }

    /**
     * Media type under which the current episode is reported or rated;
     * null when the media is neither a series nor an anime.
     */
    private fun episodeReportableType(): MediaType? = when (mediaType) {
        MediaType.SERIE -> MediaType.EPISODE
        MediaType.ANIME -> MediaType.ANIME_EPISODE
        else -> null
    }

    /** A non-empty plan asks for an ad; otherwise tells the viewer no ad is available. */
    private fun needsAdOutcome(): TvServerSelection {
        // An empty plan means no ad can be shown. The viewer gets a message instead of an ad
        // prompt.
        if (adPlan().isNotEmpty()) return TvServerSelection.NeedsAd
        emit(R.string.tv_ad_unavailable)
        return TvServerSelection.Ignored
    }

    /** Mirrors the session's login flow into [isLoggedIn]. */
    private fun observeLoginState() {
        viewModelScope.launch {
            // Runs until viewModelScope is cancelled.
            userSession.isLoggedInFlow.collect { _isLoggedIn.value = it }
        }
    }

    /** Extract video links for the server at [position]. */
    private fun processServer(position: Int, video: VideoStream) {
        viewModelScope.launch {
            // Set before extraction starts, so further taps on this row are ignored by
            // onServerSelected until it finishes.
            state.updateServer(position) { it.copy(isExtracting = true) }

            val result = linkExtractor.resolveStreams(video)
            if (result == null) {
                // Every failed attempt, retries included, adds one to the down count.
                state.updateServer(position) { it.copy(status = ServerStatus.DOWN, isExtracting = false) }
                state.incrementServersDownCount()
                return@launch
            }

            // Status and videos in one update, then expand the server
            state.updateServer(position) {
                it.copy(
                    status = ServerStatus.WORKING,
                    isExtracting = false,
                    videos = result.videos,
                    canRefresh = result.isMultiQuality,
                )
            }
            // Expands only after status and videos are stored, so the expanded row has its quality
            // list.
            state.expandServer(position)
        }
    }

    /**
     * Report the current episode or movie for the logged-in user; asks the
     * user to log in first otherwise.
     */
    fun sendReport(reason: String, displayReason: String) {
        val userId = authManager.getUserOrGuest().id
        // Guests have an id of zero or below and cannot report.
        if (userId <= 0) {
            emit(com.playcine.smart.R.string.login_first)
            return
        }
        // Anything other than a series or anime is reported as a movie.
        val reportableType = episodeReportableType() ?: MediaType.MOVIE
        // The episode id takes precedence over the movie id. When neither is loaded nothing is
        // sent.
        val reportableId = state.episode?.id ?: state.movie?.id ?: return
        viewModelScope.launch {
            runCatching {
                mediaRepository.report(
                    ReportParams(
                        userId = userId,
                        reportableType = reportableType.type,
                        reportableId = reportableId,
                        reason = reason,
                    ),
                )
            }.onSuccess {
                // The server gets [reason]; the display value is kept locally
                state.markReported(displayReason)
                _events.send(TvServersEvent.Message(com.playcine.smart.R.string.report_success))
            }.onFailure { e ->
                Log.e(TAG, "Report submission failed", e)
                _events.send(TvServersEvent.Message(com.playcine.smart.R.string.error))
            }
        }
    }

    fun submitRating(rating: Float) {
        val current = state.episode ?: return
        if (!current.availabilityState.allowsRating) {
            emit(com.playcine.smart.R.string.episode_not_available)
            return
        }
        // An episode with no stored rating rolls back to none.
        val previousRating = current.rating
        val type = episodeReportableType() ?: return

        // Debounced optimistic update, rolled back on failure
        ratingJob?.cancel()
        ratingJob = viewModelScope.launch {
            // A cancel during this delay ends the job before the state changes, so there is
            // nothing to roll back.
            delay(RATING_DEBOUNCE_MS)
            state.setRatingLoading(true)
            state.updateRating(rating)
            try {
                mediaRepository.rateEpisode(type.type, current.id, rating)
            } catch (e: CancellationException) {
                state.rollbackRating(previousRating)
                throw e
            } catch (e: Throwable) {
                Log.e(TAG, "Rating submission failed for episode ${current.id}", e)
                state.rollbackRating(previousRating)
                _events.send(TvServersEvent.Message(com.playcine.smart.R.string.error))
            } finally {
                state.setRatingLoading(false)
            }
        }
    }

    /** Toggle the episode's watched state, sending the explicit target value. */
    fun toggleWatched() {
        val current = state.episode ?: return
        // Blocks a second toggle while one is in flight. Otherwise both would read the same
        // isWatched and send the same target.
        if (state.isWatchedLoading) return

        val newWatchedValue = !current.isWatched
        if (!current.availabilityState.allowsWatchedState(newWatchedValue)) {
            emit(com.playcine.smart.R.string.episode_not_available)
            return
        }

        // Optimistic update
        viewModelScope.launch {
            state.setWatchedLoading(true)
            state.updateWatching(newWatchedValue)

            try {
                mediaRepository.setEpisodeWatched(mediaType.type, current.id, newWatchedValue)
            } catch (e: CancellationException) {
                // Restores the value from before this toggle.
                state.updateWatching(!newWatchedValue)
                throw e
            } catch (e: Throwable) {
                Log.e(TAG, "Mark as watched failed for episode ${current.id}", e)
                state.updateWatching(!newWatchedValue)
                _events.send(TvServersEvent.Message(com.playcine.smart.R.string.error))
            } finally {
                state.setWatchedLoading(false)
            }
        }
    }

    private companion object {
        const val TAG = "TvServersVM"
        /**
         * The rating debounce window. A rating is sent only after this long without a newer one.
         */
        const val RATING_DEBOUNCE_MS = 1000L
    }
}

/**
 * Null or empty fields add no header, so the map may be empty.
 */
fun VideoStream.streamHeaders(): Map<String, String> = buildMap {
    header?.takeIf { it.isNotEmpty() }?.let { put("Referer", it) }
    userAgent?.takeIf { it.isNotEmpty() }?.let { put("User-Agent", it) }
}
