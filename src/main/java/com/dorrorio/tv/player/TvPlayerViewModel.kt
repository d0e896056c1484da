package com.dorrorio.tv.player

import android.content.Context
import android.util.Log
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.common.Tracks
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.ExoPlayer
import com.playcine.smart.R
import com.dorrorio.bundle.api.LinkExtractor
import com.dorrorio.domain.model.episode.Episode
import com.dorrorio.domain.model.episode.SkippableSegments
import com.dorrorio.domain.model.media.MediaType
import com.dorrorio.domain.model.media.toMediaType
import com.dorrorio.domain.model.player.VideoAspect
import com.dorrorio.domain.model.servers.ServerStatus
import com.dorrorio.domain.model.stream.AccessDecision
import com.dorrorio.domain.model.stream.ExtractedVideo
import com.dorrorio.domain.model.stream.VideoStream
import com.dorrorio.protectedsdk.tvplayer.TvPlaybackEngine
import com.dorrorio.tv.play.preferredSourceOrder
import com.dorrorio.tv.play.resolveStreams
import com.dorrorio.tv.servers.toServers
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.core.CloudPlaybackStore
import app.core.HistoryRepository
import app.core.HistoryRepositoryImpl
import app.core.PlayerPreferencesRepository
import app.core.PreferencesRepository
import app.core.PlaybackKey
import app.core.ServersRepository
import app.core.TvServer
import app.core.UserSessionManager
import com.dorrorio.domain.model.preferences.EpisodesSortBy
import java.util.Locale
import java.util.UUID

/**
 * Owns the ExoPlayer for the TV player screen.
 *
 * Playback is two-step: source selection (a list of servers, each a quality
 * list) then quality selection (one stream to play). The picked quality is a
 * [TvPlayerSource] carrying its own headers, so we play with exactly what the
 * extractor handed back.
 *
 * While watching it saves the playback position on a throttle and keeps the
 * audio/subtitle track lists in step with what the engine selected.
 */
class TvPlayerViewModel(
    @param:ApplicationContext private val context: Context,
    private val serversRepository: ServersRepository,
    /** The watch history repository. */
    private val historyRepository: HistoryRepository,
    /**
     * The cloud playback-progress lifecycle: captures the owner and the saved
     * resume offset when playback starts and persists against that owner.
     * Sibling to the local position write below, not a replacement of it.
     */
    private val cloudPlayback: CloudPlaybackStore,
    private val linkExtractor: LinkExtractor,
    private val authManager: UserSessionManager,
    private val playerPreferencesRepository: PlayerPreferencesRepository,
    private val preferencesRepository: PreferencesRepository,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /** The history the player reads and writes through, bound to the viewer
     *  captured when the screen opened. */
    private val scopedHistory: HistoryRepository =
        (historyRepository as HistoryRepositoryImpl).let { base ->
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
    private val args: TvPlayerArgs? =
        savedStateHandle.get<TvPlayerArgs>("tv_player_args")
    private val mediaType: MediaType =
        args?.mediaType?.toMediaType() ?: MediaType.NONE

    /** Request id for this playback screen, kept across recreation through
     *  the saved state; a new screen gets a fresh one. */
    private val playbackRequestId: String =
        savedStateHandle.get<String>("profile_playback_request")
            ?: UUID.randomUUID().toString().also { requestId ->
                savedStateHandle["profile_playback_request"] = requestId
            }

    private val _uiState = MutableStateFlow(TvPlayerUiState())
    val uiState: StateFlow<TvPlayerUiState> = _uiState.asStateFlow()

    /** One-shot events for the screen (message toast, source-screen launch). */
    private val _events = Channel<TvPlayerEvent>(Channel.UNLIMITED)
    /**
     * Each event is delivered to a single collector.
     */
    val events = _events.receiveAsFlow()

    private val _audioTracks = MutableStateFlow<List<TvTrackOption>>(emptyList())
    val audioTracks: StateFlow<List<TvTrackOption>> = _audioTracks.asStateFlow()

    private val _subtitleTracks = MutableStateFlow<List<TvTrackOption>>(emptyList())
    val subtitleTracks: StateFlow<List<TvTrackOption>> = _subtitleTracks.asStateFlow()

    /** The quality list of the playing server. */
    private val _sources = MutableStateFlow(args?.sources ?: emptyList())
    val sources: StateFlow<List<TvPlayerSource>> = _sources.asStateFlow()

    /** Index into [sources] of the quality currently picked for playback. */
    private val _qualityIndex = MutableStateFlow(args?.selectedIndex ?: 0)
    val qualityIndex: StateFlow<Int> = _qualityIndex.asStateFlow()

    /** True once the user explicitly turned the caption track off. */
    private val _subtitlesDisabled = MutableStateFlow(false)
    val subtitlesDisabled: StateFlow<Boolean> = _subtitlesDisabled.asStateFlow()

    /** The server list for the playing episode. */
    private val _streams = MutableStateFlow<List<VideoStream>>(emptyList())
    val streams: StateFlow<List<VideoStream>> = _streams.asStateFlow()

    /** The same list projected into the shared servers dialog's state shape. */
    private val _servers = MutableStateFlow<List<TvServer>>(emptyList())
    val servers: StateFlow<List<TvServer>> = _servers.asStateFlow()
    private val _expandedServerIndex = MutableStateFlow<Int?>(null)
    val expandedServerIndex: StateFlow<Int?> = _expandedServerIndex.asStateFlow()

    /** Index into [streams] of the server the playing quality came from. */
    private val _streamIndex = MutableStateFlow(-1)
    val streamIndex: StateFlow<Int> = _streamIndex.asStateFlow()

    /** The playing server's name (from args initially, then the picked stream). */
    private val _serverName = MutableStateFlow(args?.serverName ?: "")
    val serverName: StateFlow<String> = _serverName.asStateFlow()

    /** The playing episode's full details (skippable segments, navigation). */
    private val _episode = MutableStateFlow<Episode?>(null)
    val episode: StateFlow<Episode?> = _episode.asStateFlow()

    /** Paged episodes of the playing season, for the episodes panel. */
    private val _episodes = MutableStateFlow<List<Episode>>(emptyList())
    val episodes: StateFlow<List<Episode>> = _episodes.asStateFlow()

    /** Skippable segments (intro/credits) of the playing episode. */
    private val _segments = MutableStateFlow<List<SkippableSegments>>(emptyList())
    val segments: StateFlow<List<SkippableSegments>> = _segments.asStateFlow()

    /** The saved fill mode, applied to the surface. */
    private val _videoAspect = MutableStateFlow(VideoAspect.Fit)
    val videoAspect: StateFlow<VideoAspect> = _videoAspect.asStateFlow()

    /** True while a next/previous episode switch is resolving its details. */
    private val _isSwitching = MutableStateFlow(false)
    val isSwitching: StateFlow<Boolean> = _isSwitching.asStateFlow()

    private val _previousEpisodeId = MutableStateFlow<Int?>(null)
    val previousEpisodeId: StateFlow<Int?> = _previousEpisodeId.asStateFlow()
    private val _nextEpisodeId = MutableStateFlow<Int?>(args?.nextEpisodeId)
    val nextEpisodeId: StateFlow<Int?> = _nextEpisodeId.asStateFlow()
    private val _hideBackdrops = MutableStateFlow(false)
    val hideBackdrops: StateFlow<Boolean> = _hideBackdrops.asStateFlow()
    private val _hideOverview = MutableStateFlow(false)
    val hideOverview: StateFlow<Boolean> = _hideOverview.asStateFlow()
    val mediaBackdrop: String? = args?.mediaBackdrop
    val title: String = args?.title.orEmpty()
    val subtitle: String? = args?.subtitle

    private val _autoplayEnabled = MutableStateFlow(true)
    val autoplayEnabled: StateFlow<Boolean> = _autoplayEnabled.asStateFlow()

    /** Seconds left before the next episode auto-starts (null = no countdown). */
    private val _autoPlayCountdown = MutableStateFlow<Int?>(null)
    val autoPlayCountdown: StateFlow<Int?> = _autoPlayCountdown.asStateFlow()

    /** What's playing now; replaced on every episode switch. */
    private var target: TvPlaybackTarget? = args?.let { TvPlaybackTarget(it) }

    /** The cloud playback-progress owner for [target]. */
    private var cloudOwner: PlaybackKey? = null

    /** Whether the saved-position read completed for the current episode. The
     *  periodic/lifecycle saves stay OFF until then — persisting before the
     *  read resolves could save 0 and wipe the real resume point. */
    private var isRestored = false

    /**
     * The position playback started at, from [readSavedPosition]. Kept
     * separately from the live position — [retryCurrent] never restarts
     * earlier than this.
     */
    private var startPositionMs = 0L

    val player: ExoPlayer
    private var progressJob: Job? = null

    /** The running next-episode countdown. */
    private var autoPlayJob: Job? = null

    /** Tracks from the last onTracksChanged, used to build track overrides. */
    private var latestTracks: Tracks = Tracks.EMPTY

    /** Season whose episodes are loaded in [episodes]. */
    private var episodesSeasonId: Int? = null
    private var episodesPage = 0
    private var episodesLastPage = 1
    private var isLoadingEpisodes = false

    /** Whether the playing media is premium-locked (from the episode details). */
    private var mediaRequiresPremium = false

    private val listener = object : Player.Listener {
        override fun onEvents(player: Player, events: Player.Events) {
            _uiState.update {
                it.copy(
                    isPlaying = player.isPlaying,
                    isBuffering = player.playbackState == Player.STATE_BUFFERING,
                    durationMs = player.duration.takeIf { duration ->
                        duration != C.TIME_UNSET
                    } ?: 0L
                )
            }
        }

        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
            if (!playWhenReady) {
                // Every pause, whether from the user or the system, persists the position.
                savePosition()
            }
        }

        override fun onPlaybackStateChanged(playbackState: Int) {
            if (playbackState == Player.STATE_ENDED) {
                onPlaybackEnded()
            }
        }

        override fun onTracksChanged(tracks: Tracks) {
            // Kept so applyOverride can map an option's indices back to a media track group.
            latestTracks = tracks
            _audioTracks.value = tracks.options(C.TRACK_TYPE_AUDIO)
            _subtitleTracks.value = tracks.options(C.TRACK_TYPE_TEXT)
        }

        override fun onPlayerError(error: PlaybackException) {
            Log.e(TAG, "Playback failed for ${args?.title}", error)
            _uiState.update { it.copy(hasFailed = true) }
        }
    }

    init {
        // Playback starts after 2.5 s is buffered, or 5 s after a stall. The buffer is kept
        // between 30 s and 120 s.
        val loadControl = DefaultLoadControl.Builder()
            .setBufferDurationsMs(
                /* minBufferMs = */ 30_000,
                /* maxBufferMs = */ 120_000,
                /* bufferForPlaybackMs = */ 2_500,
                /* bufferForPlaybackAfterRebufferMs = */ 5_000
            )
            .build()
        val audioAttributes = AudioAttributes.Builder()
            .setUsage(C.USAGE_MEDIA)
            .setContentType(C.AUDIO_CONTENT_TYPE_MOVIE)
            .build()
        player = ExoPlayer.Builder(context)
            .setLoadControl(loadControl)
            .setAudioAttributes(audioAttributes, true)
            .setHandleAudioBecomingNoisy(true)
            .setWakeMode(C.WAKE_MODE_NETWORK)
            .build()

        player.addListener(listener)
        player.playWhenReady = true
        player.repeatMode = Player.REPEAT_MODE_OFF

        // Resolve where to start BEFORE the first prepare — otherwise a
        // resumed episode would open at 0 and visibly jump forward once
        // the history read lands.
        viewModelScope.launch {
            val saved = readSavedPosition()
            startPositionMs = saved
            isRestored = true
            // Prepared only after the saved position is known, so playback opens at the resume
            // point and needs no later seek.
            prepare(_qualityIndex.value, startPositionMs)
        }

        // Load the saved video fill mode and the autoplay preference.
        viewModelScope.launch {
            // Read once. A failure leaves the Fit and autoplay-on defaults.
            val settings = runCatching { playerPreferencesRepository.playerSettings.first() }
                .getOrNull()
            if (settings != null) {
                _videoAspect.value = settings.videoAspect
                _autoplayEnabled.value = settings.autoplay
            }
        }
        // Observe the episode-list display toggles so the next-up panel hides
        // its backdrop/overview as set in Settings; a read failure leaves the
        // defaults in place.
        viewModelScope.launch {
            try {
                // Collects for the life of the view model, so changes in Settings apply while
                // watching.
                preferencesRepository.episodeDisplayPreferences.collect { display ->
                    _hideBackdrops.value = display.shouldHideBackdrops
                    _hideOverview.value = display.shouldHideOverview
                }
            } catch (e: Throwable) {
                Log.w(TAG, "Could not read the episode-list display preferences", e)
            }
        }

        // Load the media's episode list.
        loadMedia()

        startProgressTicker()
    }

    private fun applyEpisode(
        episode: Episode,
        streams: List<VideoStream>,
        index: Int?,
        sources: List<TvPlayerSource>
    ) {
        _episode.value = episode
        applyStreams(streams, index, sources)
        // The server name changes only when the index points at an existing stream.
        streams.getOrNull(index ?: -1)?.server?.let { _serverName.value = it }
        _sources.value = sources
        // Keeps the index inside the new list. An empty list clamps to 0, and prepare then flags
        // an error because there is no source there.
        _qualityIndex.value = _qualityIndex.value.coerceIn(0, (sources.size - 1).coerceAtLeast(0))
        _segments.value = episode.skippableSegments ?: emptyList()
        // Ids of 0 or below are treated as no neighbouring episode.
        _previousEpisodeId.value = episode.navigation?.previousEpisodeId?.takeIf { it > 0 }
        _nextEpisodeId.value = episode.navigation?.nextEpisodeId?.takeIf { it > 0 }
    }

    /**
     * send runs in a coroutine because it suspends. The unlimited channel never actually holds it.
     */
    private fun emit(messageRes: Int) {
        viewModelScope.launch { _events.send(TvPlayerEvent.Message(messageRes)) }
    }

    /** The first stream, in preferred order, that resolves to at least one
     *  playable source, with its index; null when none does. */
    private suspend fun firstPlayableSource(
        streams: List<VideoStream>
    ): Pair<Int, List<TvPlayerSource>>? {
        // Streams are resolved one at a time in preferred order. The first one with any non-empty
        // URL is used.
        for (index in preferredStreamOrder(streams)) {
            val resolved = resolve(streams[index])
            if (resolved.isNotEmpty()) return index to resolved
        }
        return null
    }

    /** Loads an episode's details, retrying once after a short delay. */
    private suspend fun loadEpisodeDetails(episodeId: Int): Episode? {
        // With 2 attempts: try, wait 700 ms, try once more. There is no wait after the last
        // failure.
        for (attempt in 0 until EPISODE_LOAD_ATTEMPTS) {
            val result = runCatching { serversRepository.selectSeason(episodeId, mediaType.type) }
            result.exceptionOrNull()?.let {
                Log.w(TAG, "Could not load episode $episodeId (attempt ${attempt + 1})", it)
            }
            result.getOrNull()?.let { return it }
            if (attempt < EPISODE_LOAD_ATTEMPTS - 1) {
                delay(EPISODE_RETRY_DELAY_MS)
            }
        }
        return null
    }

    /**
     * Re-prepares the current quality's URL + headers from the player's live
     * position (never earlier than the start position), without re-resolving
     * sources and without touching any subtitle/audio override.
     */
    fun retryCurrent() {
        val quality = _qualityIndex.value
        // Never earlier than the position playback started at. A failure before the first frame
        // reports 0, which would otherwise restart from the beginning.
        val livePosition = player.currentPosition.coerceAtLeast(startPositionMs)
        prepare(quality, livePosition)
    }

    fun loadMoreEpisodes() {
        // No request while one is running or after the last page. The starting values 0 and 1 let
        // the first page through.
        if (isLoadingEpisodes || episodesPage >= episodesLastPage) return
        viewModelScope.launch { loadEpisodesPage(reset = false) }
    }

    /** Loads the next page of the playing season's episodes; [reset] starts
     *  over from the first page. */
    private suspend fun loadEpisodesPage(reset: Boolean) {
        val target = target
        val seasonId = target?.seasonId?.takeIf { it > 0 } ?: return
        // Also guards the reset path, which reaches this without going through loadMoreEpisodes.
        if (isLoadingEpisodes) return
        isLoadingEpisodes = true
        if (reset) {
            episodesPage = 0
            episodesLastPage = 1
            episodesSeasonId = seasonId
            _episodes.value = emptyList()
        }
        try {
            val type = mediaType.type
            // After a reset episodesPage is 0, so the first request is for page 1.
            val page = episodesPage + 1
            val paged = serversRepository.selectSeasonPage(type, seasonId, page, EPISODES_PAGE_SIZE, EpisodesSortBy.ASC.type)
            episodesPage = paged.currentPage
            episodesLastPage = paged.lastPage
            // Later pages are appended. A reset replaces the list.
            _episodes.value = if (reset) paged.data else _episodes.value + paged.data
        } catch (e: Throwable) {
            Log.w(TAG, "Could not load the season's episodes", e)
        }
        isLoadingEpisodes = false
    }

    /** Loads the playing item's details (servers, segments, neighbours) and its season's episode list in the background. */
    private fun loadMedia() {
        // Without launch arguments there is no season to page.
        val args = args ?: return
        viewModelScope.launch {
            loadMediaMetadata(args)
        }
    }

    // Loads episode or media metadata for playback; failures are logged and leave the panels empty.
    private suspend fun loadMediaMetadata(args: TvPlayerArgs) {
        runCatching {
            // A zero or negative episode id falls back to loading by media id.
            if (args.episodeId > 0) {
                val ep = serversRepository.selectSeason(args.episodeId, args.mediaType)
                // Any one of the three premium flags marks the media as premium.
                mediaRequiresPremium = ep.premium || ep.isPremium || ep.requiresPremium
                val videos = ep.videos.orEmpty()
                applyEpisode(ep, videos, matchingStreamIndex(videos), _sources.value)
                // Episode values win for season and episode fields, but an existing cover is kept; a
                // null target stays null.
                target = target?.copy(
                    seasonId = ep.seasonId ?: target?.seasonId,
                    seasonNumber = ep.seasonNumber ?: target?.seasonNumber,
                    episodeNumber = ep.episodeNumber ?: target?.episodeNumber,
                    coverUrl = target?.coverUrl ?: ep.stillPathTv ?: ep.stillPath,
                )
                loadEpisodesPage(true)
            } else {
                val resp = withContext(Dispatchers.IO) {
                    serversRepository.fetch(args.mediaId)
                }
                mediaRequiresPremium = resp.isPremium || resp.premium || resp.requiresPremium
                val videos = resp.videos.orEmpty()
                applyStreams(videos, matchingStreamIndex(videos), _sources.value)
                _segments.value = resp.segments.orEmpty()
            }
        }.onFailure { Log.w(TAG, "Could not load playback metadata; panels stay empty", it) }
    }

    /**
     * Index of the launch server in [streams]: the passed server index when
     * it is in range, else the stream whose server name matches.
     */
    private fun matchingStreamIndex(streams: List<VideoStream>): Int? {
        // Prefer the passed serverIndex when it's still in range; otherwise
        // fall back to resolving by the current server name.
        args?.serverIndex?.let { flat ->
            if (flat in streams.indices) return flat
        }
        // A blank name cannot be matched, so no index is returned.
        val name = _serverName.value.takeUnless { it.isBlank() } ?: return null
        return streams.indexOfFirst { it.server.equals(name, ignoreCase = true) }
            .takeIf { it >= 0 }
    }

    private fun onPlaybackEnded() {
        savePosition()
        val next = _nextEpisodeId.value
        if (_autoplayEnabled.value && next != null) {
            startAutoPlayCountdown(next)
        }
    }

    private fun prepare(qualityIndex: Int, positionMs: Long) {
        // An index outside the current list is shown as an error instead of playing.
        val source = _sources.value.getOrNull(qualityIndex)
        if (source == null) {
            _uiState.update { it.copy(hasFailed = true) }
            return
        }
        // Any earlier error is cleared before the new attempt.
        _uiState.update { it.copy(hasFailed = false) }
        val prepared = TvPlaybackEngine.prepare(
            context,
            player,
            source.url,
            source.headers,
            positionMs
        )
        // The engine reports a failed prepare through its result, not an exception.
        if (!prepared) _uiState.update { it.copy(hasFailed = true) }
    }

    /** Where the current episode should start: the cloud position, else the
     *  saved history row, else the legacy position. Also captures the cloud
     *  playback-progress owner for this episode. */
    private suspend fun readSavedPosition(): Long {
        val target = target ?: return 0L
        // One cloud session per episode, or per media when there is no episode. The request id
        // prefix keeps this screen's sessions apart from other screens.
        val newSession = target.episodeId ?: target.mediaId
        val lease = cloudPlayback.fetchPosition(
            target.mediaType,
            target.mediaId,
            target.episodeId,
            "${playbackRequestId}_$newSession",
        )
        cloudOwner = lease.owner
        // The cloud position wins. The local history row and then the legacy key are read only
        // when the cloud has none.
        lease.startPositionMs?.let { return it }
        runCatching {
            scopedHistory.findHistory(
                target.mediaId,
                target.episodeId,
                target.mediaType,
            )
        }.getOrNull()
            ?.playbackPosition
            ?.takeIf { it > 0 }
            ?.let { return it }
        val type = target.mediaType.type
        // Media without an episode use key 0 for the legacy lookup.
        val key = target.episodeId ?: 0
        return runCatching {
            serversRepository.getSelectedSeason(
                legacyPositionKey(type, target.mediaId, key),
            )
        }.getOrNull()
            ?.position
            ?.toLong()
            ?.takeIf { it > 0 }
            ?: 0L
    }

    /**
     * Entries with an empty URL are dropped. A failed or empty resolution gives an empty list.
     */
    private suspend fun resolve(stream: VideoStream): List<TvPlayerSource> =
        linkExtractor.resolveStreams(stream)
            ?.videos
            ?.filter { it.url.isNotEmpty() }
            ?.map { TvPlayerSource(it.quality, it.url, it.headers) }
            ?: emptyList()

    /**
     * Stream indices in the order playback should try them, given the user's
     * premium access and the playing server.
     */
    private suspend fun preferredStreamOrder(streams: List<VideoStream>): List<Int> {
        // A failed restore is logged and ignored. The order is then computed from whatever user is
        // currently resolved.
        runCatching { authManager.refreshUser() }
            .onFailure { Log.w(TAG, "Could not restore the cached user before reading source locks", it) }
        val user = authManager.isPremium()
        val saved = _serverName.value.takeUnless { it.isBlank() }
        return streams.preferredSourceOrder(
            user,
            mediaRequiresPremium,
            saved,
            false,
        )
    }

    private fun updateServer(index: Int, transform: (TvServer) -> TvServer) {
        _servers.update { servers ->
            if (index !in servers.indices) return@update servers
            // Replacing the list with a copy makes the StateFlow see a new value. Changing an
            // element in place would not be emitted.
            servers.toMutableList().also { it[index] = transform(it[index]) }
        }
    }

    /** Pauses playback, counts [_autoPlayCountdown] down from 10 seconds, then
     *  starts the next episode. */
    private fun startAutoPlayCountdown(nextEpisodeId: Int) {
        // Only one countdown runs at a time. A new end of playback restarts it.
        autoPlayJob?.cancel()
        autoPlayJob = viewModelScope.launch {
            // Paused for the length of the countdown.
            player.playWhenReady = false
            // Shows 10 down to 1, one second each, then clears to null and starts the next
            // episode.
            var secondsLeft = 10
            while (secondsLeft > 0) {
                _autoPlayCountdown.value = secondsLeft
                delay(1_000L)
                secondsLeft--
            }
            // Cleared before playEpisode, because playEpisode calls cancelAutoPlay, which would
            // otherwise cancel this same running job.
            autoPlayJob = null
            _autoPlayCountdown.value = null
            playEpisode(nextEpisodeId)
        }
    }

    private fun startProgressTicker() {
        progressJob?.cancel()
        progressJob = viewModelScope.launch {
            var ticks = 0
            while (true) {
                _uiState.update {
                    it.copy(
                        isPlaying = player.isPlaying,
                        positionMs = player.currentPosition.coerceAtLeast(0L),
                        bufferedMs = player.bufferedPosition.coerceAtLeast(0L),
                        durationMs = player.duration.takeIf { duration ->
                            duration != C.TIME_UNSET
                        } ?: 0L
                    )
                }
                // Persist every SAVE_EVERY_TICKS ticks while actually playing,
                // so a close/finish mid-episode keeps the position.
                if (player.isPlaying && ++ticks % SAVE_EVERY_TICKS == 0) {
                    savePosition(flush = false)
                }
                delay(TICK_MS)
            }
        }
    }

    /**
     * Persists the playback position to the cloud and to the watch history.
     * A position near the start or within the finished tail clears the saved
     * history row instead.
     */
    fun savePosition(flush: Boolean = true) {
        val target = target ?: return
        // Guards against writing before the saved position is known. Otherwise an early save could
        // store 0 and erase the resume point.
        if (!isRestored) return
        val position = player.currentPosition
        val duration = player.duration.takeIf {
            it != C.TIME_UNSET
        } ?: 0L
        // The cloud receives every save, including those near the start or in the finished tail
        // that clear the local row below.
        cloudPlayback.savePosition(cloudOwner, position, duration, flush)

        // Kotlin gives && priority over ||, so this reads (known duration and inside the tail) or
        // under MIN_SAVE_MS. With a 3,600,000 ms duration the row is cleared from 3,570,000 ms on,
        // and any position below 10,000 ms clears it even while the duration is unknown.
        if (duration > 0L && position >= duration - FINISHED_TAIL_MS || position < MIN_SAVE_MS) {
            CoroutineScope(Dispatchers.IO).launch {
                runCatching {
                    val history = scopedHistory.findHistory(
                        target.mediaId,
                        target.episodeId,
                        target.mediaType,
                    ) ?: return@runCatching
                    scopedHistory.deleteHistory(history)
                }.onFailure { Log.e(TAG, "Failed to clear the playback position", it) }
            }
            return
        }
        runCatching {
            scopedHistory.saveHistory(
                target.mediaId,
                target.seasonId,
                target.episodeId,
                target.seasonNumber,
                target.episodeNumber,
                target.mediaName,
                target.mediaType,
                target.coverUrl,
                duration,
                position,
                player.playbackParameters.speed,
                _audioTracks.value
                    .firstOrNull { it.isSelected }?.groupIndex ?: 0
            )
        }.onFailure { Log.e(TAG, "Failed to persist playback position", it) }
    }

    /** Switches playback to another episode of the playing media. */
    fun playEpisode(episodeId: Int) {
        if (episodeId <= 0 || _isSwitching.value) return
        val outgoing = target ?: return
        cancelAutoPlay()
        viewModelScope.launch {
            // Runs before the target is replaced, so the outgoing episode's position is saved
            // against its own row.
            savePosition()
            _isSwitching.value = true
            try {
                val episode = loadEpisodeDetails(episodeId)
                if (episode == null) {
                    Log.w(TAG, "Episode $episodeId metadata unavailable \u2014 staying on the current episode")
                    emit(R.string.error)
                    return@launch
                }
                if (!episode.availabilityState.allowsPlayback) {
                    emit(R.string.episode_not_available)
                    return@launch
                }
                // Any one of the three flags marks the media as premium-locked for the source
                // order and lock checks.
                mediaRequiresPremium = episode.premium || episode.isPremium || episode.requiresPremium
                val videos = episode.videos ?: emptyList()
                val playable = firstPlayableSource(videos)
                if (playable == null) {
                    // The screen opens the source picker instead, and the current episode keeps
                    // playing.
                    _events.send(TvPlayerEvent.NeedsSourceScreen(episodeId))
                    return@launch
                }
                val (streamIndex, resolved) = playable
                // The target is replaced only after a playable source is found, so every early
                // return above leaves the current episode untouched. It must change before
                // readSavedPosition, which reads the target.
                target = outgoing.copy(
                    episodeId = episodeId,
                    seasonId = episode.seasonId ?: outgoing.seasonId,
                    seasonNumber = episode.seasonNumber ?: outgoing.seasonNumber,
                    episodeNumber = episode.episodeNumber,
                    coverUrl = episode.stillPathTv ?: episode.stillPath ?: outgoing.coverUrl,
                )
                applyEpisode(episode, videos, streamIndex, resolved)
                // The resolved list is new for this episode, so quality restarts at its first
                // entry.
                _qualityIndex.value = 0
                // Saves stay off while the new episode's position is read, so the ticker or a
                // pause cannot write 0 over its resume point before the read resolves.
                isRestored = false
                startPositionMs = readSavedPosition()
                isRestored = true
                prepare(0, startPositionMs)
                // The episode list is reloaded from page one only when the season changed. The
                // same season keeps its loaded pages.
                loadEpisodesPage(reset = target?.seasonId != episodesSeasonId)
            } finally {
                _isSwitching.value = false
            }
        }
    }

    /** Start the pending next episode immediately (the countdown's "Play Now"). */
    fun playNextNow() {
        val next = _nextEpisodeId.value ?: return
        cancelAutoPlay()
        playEpisode(next)
    }

    /** Plays [video] from the quality list of the server at [serverIndex]. */
    fun playServerQuality(serverIndex: Int, video: ExtractedVideo) {
        val server = _servers.value.getOrNull(serverIndex) ?: return
        val videos = server.videos ?: emptyList()
        // A URL not found in the list falls back to the first quality instead of -1.
        val quality = videos.indexOfFirst { it.url == video.url }.coerceAtLeast(0)
        if (video.url.isEmpty()) return
        // Captured before the sources change, so the new quality resumes where the old one was.
        val position = player.currentPosition
        _streamIndex.value = serverIndex
        _serverName.value = server.name
        _sources.value = videos.map { TvPlayerSource(it.quality, it.url, it.headers) }
        _qualityIndex.value = quality
        _expandedServerIndex.value = null
        prepare(quality, position)
    }

    fun selectQuality(index: Int) {
        val source = _sources.value.getOrNull(index)
        // Picking the already playing quality is a no-op and does not re-prepare.
        if (source == null || index == _qualityIndex.value) return
        val position = player.currentPosition
        _qualityIndex.value = index
        prepare(index, position)
    }

    /**
     * Picks a server in the servers dialog: a working server with known
     * qualities toggles its quality list, any other one is resolved.
     */
    fun selectServer(index: Int) {
        val stream = _streams.value.getOrNull(index) ?: return
        val server = _servers.value.getOrNull(index) ?: return
        // Locked servers only show a message and are never resolved.
        if (isLocked(stream)) {
            emit(R.string.premium_required)
            return
        }
        if (server.isExtracting) return
        // A working server that already has qualities just toggles its list open or closed, and is
        // not resolved again.
        if (server.status == ServerStatus.WORKING && !server.videos.isNullOrEmpty()) {
            _expandedServerIndex.value = if (_expandedServerIndex.value != index) index else null
            return
        }
        _expandedServerIndex.value = index
        updateServer(index) { it.copy(isExtracting = true, status = ServerStatus.READY) }
        viewModelScope.launch {
            val resolved = runCatching { resolve(stream) }.getOrDefault(emptyList())
            updateServer(index) { entry ->
                if (resolved.isEmpty()) {
                    entry.copy(isExtracting = false)
                } else {
                    entry.copy(
                        isExtracting = false,
                        status = ServerStatus.WORKING,
                        videos = resolved.map { ExtractedVideo(it.quality, it.url, it.headers) },
                        canRefresh = resolved.size > 1,
                    )
                }
            }
        }
    }

    /**
     * Flip the autoplay preference and persist it to the player prefs, so the
     * setting is remembered for the next playback session.
     */
    fun toggleAutoplay() {
        val enabled = !_autoplayEnabled.value
        _autoplayEnabled.value = enabled
        viewModelScope.launch {
            runCatching { playerPreferencesRepository.updatePlayerSettings { it.copy(autoplay = enabled) } }
                .onFailure { Log.e(TAG, "Failed to persist the autoplay preference", it) }
        }
    }

    fun togglePlayPause() {
        if (player.isPlaying) {
            player.playWhenReady = false
        } else {
            player.playWhenReady = true
        }
    }

    fun cancelAutoPlay() {
        autoPlayJob?.cancel()
        autoPlayJob = null
        _autoPlayCountdown.value = null
    }

    fun isLocked(video: VideoStream): Boolean =
        video.accessDecision(authManager.isPremium(), mediaRequiresPremium) ==
            AccessDecision.NeedsPremium

    private fun applyStreams(streams: List<VideoStream>, playingIndex: Int?, known: List<TvPlayerSource>) {
        _streams.value = streams
        // -1 means no server is marked as playing.
        _streamIndex.value = playingIndex ?: -1
        _expandedServerIndex.value = null
        _servers.value = streams.toServers().mapIndexed { index, server ->
            if (playingIndex == index && known.isNotEmpty()) {
                server.copy(
                    status = ServerStatus.WORKING,
                    videos = known.map { ExtractedVideo(it.quality, it.url, it.headers) },
                    canRefresh = known.size > 1,
                )
            } else {
                server
            }
        }
    }

    /** Jump by a relative amount, clamped to the reported duration. */
    fun seekBy(deltaMs: Long) {
        // Without a known duration there is nothing to clamp against, so no seek happens.
        val duration = player.duration.takeIf { it != C.TIME_UNSET } ?: return
        // From 5,000 ms a delta of -10,000 clamps to 0. Past the end it clamps to the duration.
        seekTo((player.currentPosition + deltaMs).coerceIn(0L, duration))
    }

    fun seekTo(positionMs: Long) {
        player.seekTo(player.currentMediaItemIndex, positionMs)
        // The UI position is set right away instead of waiting up to a 500 ms tick.
        _uiState.update { it.copy(positionMs = positionMs) }
    }

    fun selectAudioTrack(option: TvTrackOption) {
        applyOverride(C.TRACK_TYPE_AUDIO, option)
    }

    fun selectSubtitleTrack(option: TvTrackOption) {
        // Picking a caption line is an explicit turn-on, overriding any prior
        // "off".
        _subtitlesDisabled.value = false
        player.trackSelectionParameters =
            player.trackSelectionParameters.buildUpon()
                .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false)
                .build()
        applyOverride(C.TRACK_TYPE_TEXT, option)
    }

    /** Turn subtitle rendering off. */
    fun disableSubtitles() {
        _subtitlesDisabled.value = true
        player.trackSelectionParameters =
            player.trackSelectionParameters.buildUpon()
                .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true)
                .clearOverridesOfType(C.TRACK_TYPE_TEXT)
                .build()
    }

    fun setVideoAspect(aspect: VideoAspect) {
        _videoAspect.value = aspect
    }

    /** Skip past a known segment (intro/credits) to its end. */
    fun skipSegment(segment: SkippableSegments) {
        // The segment end is in seconds. 95 becomes 95,000 ms.
        seekTo(segment.endInSeconds * 1000L)
    }

    private fun applyOverride(trackType: Int, option: TvTrackOption) {
        // groupIndex counts only groups of this track type, the same filtering options() uses. The
        // two must stay in step or the override lands on the wrong group.
        val group = latestTracks.groups
            .filter { it.type == trackType }
            .getOrNull(option.groupIndex) ?: return
        player.trackSelectionParameters =
            player.trackSelectionParameters.buildUpon()
                .setOverrideForType(TrackSelectionOverride(group.mediaTrackGroup, option.trackIndex))
                .build()
    }

    private fun languageName(tag: String): String =
        Locale.forLanguageTag(tag).getDisplayLanguage(Locale.getDefault())
            .takeIf { it.isNotBlank() && it != tag }
            ?: tag

    override fun onCleared() {
        // Saved before release, because savePosition reads the player's position and duration.
        savePosition()
        progressJob?.cancel()
        autoPlayJob?.cancel()
        player.removeListener(listener)
        player.release()
        super.onCleared()
    }

    private fun Tracks.options(trackType: Int): List<TvTrackOption> =
        groups.filter { it.type == trackType }
            .flatMapIndexed { groupIndex, group ->
                (0 until group.length).mapNotNull { trackIndex ->
                    if (!group.isTrackSupported(trackIndex)) return@mapNotNull null
                    val format = group.getTrackFormat(trackIndex)
                    TvTrackOption(
                        groupIndex,
                        trackIndex,
                        format.label
                            ?: format.language?.let { languageName(it) },
                        group.isTrackSelected(trackIndex)
                    )
                }
            }

    private companion object {
        const val TAG = "TvPlayerVM"
        const val TICK_MS = 500L
        /** Persist the position every N ticks while playing. */
        const val SAVE_EVERY_TICKS = 20
        /** A position before this clears the saved row instead of saving it. */
        const val MIN_SAVE_MS = 10_000L
        /** A position within this of the end counts as finished → clear the row. */
        const val FINISHED_TAIL_MS = 30_000L
        /** Page size of the episode list. */
        const val EPISODES_PAGE_SIZE = 50
        /** Attempts for an episode-details load. */
        const val EPISODE_LOAD_ATTEMPTS = 2
        const val EPISODE_RETRY_DELAY_MS = 700L
    }
}

/** Autoplay countdown length in seconds. */
const val TV_AUTOPLAY_SECONDS = 10
