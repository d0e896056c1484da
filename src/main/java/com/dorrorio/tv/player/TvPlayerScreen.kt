package com.dorrorio.tv.player

import android.view.KeyEvent
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import com.dorrorio.domain.model.player.VideoAspect
import com.dorrorio.tv.player.composables.TvAutoPlayCountdownDialog
import com.dorrorio.tv.player.composables.TvPanelRow
import com.dorrorio.tv.player.composables.TvPlayerControls
import com.dorrorio.tv.player.composables.TvPlayerEpisodesPanel
import com.dorrorio.tv.player.composables.TvPlayerPanel
import com.dorrorio.tv.player.composables.TvPlayerPanelType
import com.dorrorio.tv.player.composables.TvPlayerServersPanel
import com.playcine.smart.R
import kotlinx.coroutines.delay

/** How long the controls stay up without a key press while playing. */
private const val CONTROLS_HIDE_MS = 5_000L

/**
 * The native player: the Media3 surface with the controls, option panels and the autoplay
 * countdown on top. [onNeedsSourceScreen] gets an episode the player could not start itself.
 */
@Composable
fun TvPlayerScreen(
    onNeedsSourceScreen: (Int) -> Unit,
    onExit: () -> Unit,
    viewModel: TvPlayerViewModel = viewModel(),
) {
    val context = LocalContext.current
    val state by viewModel.uiState.collectAsState()
    val audioTracks by viewModel.audioTracks.collectAsState()
    val subtitleTracks by viewModel.subtitleTracks.collectAsState()
    val subtitlesDisabled by viewModel.subtitlesDisabled.collectAsState()
    val sources by viewModel.sources.collectAsState()
    val qualityIndex by viewModel.qualityIndex.collectAsState()
    val streams by viewModel.streams.collectAsState()
    val servers by viewModel.servers.collectAsState()
    val streamIndex by viewModel.streamIndex.collectAsState()
    val expandedServerIndex by viewModel.expandedServerIndex.collectAsState()
    val serverName by viewModel.serverName.collectAsState()
    val episode by viewModel.episode.collectAsState()
    val episodes by viewModel.episodes.collectAsState()
    val segments by viewModel.segments.collectAsState()
    val videoAspect by viewModel.videoAspect.collectAsState()
    val previousEpisodeId by viewModel.previousEpisodeId.collectAsState()
    val nextEpisodeId by viewModel.nextEpisodeId.collectAsState()
    val hideBackdrops by viewModel.hideBackdrops.collectAsState()
    val hideOverview by viewModel.hideOverview.collectAsState()
    val autoplayEnabled by viewModel.autoplayEnabled.collectAsState()
    val countdown by viewModel.autoPlayCountdown.collectAsState()

    var controlsVisible by remember { mutableStateOf(true) }
    var openPanel by remember { mutableStateOf<TvPlayerPanelType?>(null) }
    var lastKeyAt by remember { mutableStateOf(0L) }
    val rootFocus = remember { FocusRequester() }
    val playPauseFocus = remember { FocusRequester() }
    val skipFocus = remember { FocusRequester() }

    LaunchedEffect(viewModel) {
        viewModel.events.collect { event ->
            when (event) {
                is TvPlayerEvent.Message ->
                    Toast.makeText(context, event.messageRes, Toast.LENGTH_SHORT).show()
                is TvPlayerEvent.NeedsSourceScreen -> onNeedsSourceScreen(event.episodeId)
            }
        }
    }
    // Controls hide after a quiet spell while playing; a paused player keeps them up.
    LaunchedEffect(controlsVisible, lastKeyAt, state.isPlaying, openPanel) {
        if (controlsVisible && state.isPlaying && openPanel == null) {
            delay(CONTROLS_HIDE_MS)
            controlsVisible = false
            rootFocus.requestFocus()
        }
    }
    LaunchedEffect(Unit) { rootFocus.requestFocus() }

    BackHandler {
        when {
            openPanel != null -> openPanel = null
            controlsVisible && state.isPlaying -> controlsVisible = false
            else -> onExit()
        }
    }

    val positionSeconds = state.positionMs / 1000
    val activeSegment = segments.firstOrNull { positionSeconds in it.startInSeconds until it.endInSeconds }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
            .focusRequester(rootFocus)
            .onPreviewKeyEvent { key ->
                lastKeyAt = System.currentTimeMillis()
                // The first press while hidden only brings the controls back.
                if (!controlsVisible && openPanel == null && key.nativeKeyEvent.action == KeyEvent.ACTION_DOWN) {
                    controlsVisible = true
                    true
                } else {
                    false
                }
            }
            .focusable(),
    ) {
        AndroidView(
            factory = { ctx ->
                PlayerView(ctx).apply {
                    useController = false
                    player = viewModel.player
                }
            },
            update = { it.resizeMode = videoAspect.resizeMode() },
            modifier = Modifier.fillMaxSize(),
        )

        if (controlsVisible) {
            TvPlayerControls(
                title = episode?.mediaName ?: viewModel.title,
                subtitle = viewModel.subtitle,
                metadata = null,
                episode = episode,
                sourceLabel = serverName,
                streamInfo = sources.getOrNull(qualityIndex)?.quality,
                state = state,
                isBuffering = state.isBuffering,
                hasAudioTracks = audioTracks.size > 1,
                hasSubtitles = subtitleTracks.isNotEmpty(),
                hasVideoTracks = sources.size > 1,
                hasServers = streams.isNotEmpty(),
                hasEpisodes = episodes.isNotEmpty(),
                previousEpisode = previousEpisodeId,
                nextEpisode = nextEpisodeId,
                skippableSegments = segments,
                activeSegment = activeSegment,
                autoplayEnabled = autoplayEnabled,
                playPauseFocusRequester = playPauseFocus,
                skipFocusRequester = skipFocus,
                onPlayPause = viewModel::togglePlayPause,
                onSeek = viewModel::seekTo,
                onSkipSegment = viewModel::skipSegment,
                onToggleAutoplay = viewModel::toggleAutoplay,
                onOpenPanel = { openPanel = it },
                onPlayEpisode = viewModel::playEpisode,
            )
        }

        when (openPanel) {
            TvPlayerPanelType.AUDIO -> TvPlayerPanel(
                title = stringResource(R.string.player_panels_audio_title),
                rows = audioTracks.map { TvPanelRow(it.displayLabel ?: "${it.groupIndex + 1}", isCurrent = it.isSelected) },
                onSelect = { index -> audioTracks.getOrNull(index)?.let(viewModel::selectAudioTrack); openPanel = null },
            )
            TvPlayerPanelType.SUBTITLES -> TvPlayerPanel(
                title = stringResource(com.dorrorio.tv.R.string.tv_player_subtitles),
                rows = listOf(TvPanelRow(stringResource(R.string.off), isCurrent = subtitlesDisabled)) +
                    subtitleTracks.map { TvPanelRow(it.displayLabel ?: "${it.groupIndex + 1}", isCurrent = !subtitlesDisabled && it.isSelected) },
                onSelect = { index ->
                    if (index == 0) viewModel.disableSubtitles()
                    else subtitleTracks.getOrNull(index - 1)?.let(viewModel::selectSubtitleTrack)
                    openPanel = null
                },
            )
            TvPlayerPanelType.QUALITY -> TvPlayerPanel(
                title = stringResource(R.string.player_sheets_video_tracks),
                rows = sources.mapIndexed { index, source -> TvPanelRow(source.quality ?: "${index + 1}", isCurrent = index == qualityIndex) },
                onSelect = { index -> viewModel.selectQuality(index); openPanel = null },
            )
            TvPlayerPanelType.ASPECT -> TvPlayerPanel(
                title = stringResource(R.string.setting_aspect_ratio),
                rows = VideoAspect.entries.map { TvPanelRow(it.name, isCurrent = it == videoAspect) },
                onSelect = { index -> viewModel.setVideoAspect(VideoAspect.entries[index]); openPanel = null },
            )
            TvPlayerPanelType.SERVERS -> TvPlayerServersPanel(
                title = stringResource(R.string.select_server),
                servers = servers,
                names = streams.map { it.lang.orEmpty() },
                selections = streams.map(viewModel::isLocked),
                playingIndex = streamIndex,
                expandedIndex = expandedServerIndex,
                onServerSelected = viewModel::selectServer,
                onQualitySelected = { serverIndex, video -> viewModel.playServerQuality(serverIndex, video); openPanel = null },
            )
            TvPlayerPanelType.EPISODES -> TvPlayerEpisodesPanel(
                title = stringResource(R.string.episodes),
                episodes = episodes,
                currentEpisodeId = episode?.id,
                hideBackdrops = hideBackdrops,
                hideOverview = hideOverview,
                mediaBackdrop = viewModel.mediaBackdrop,
                onSelect = { viewModel.playEpisode(it.id); openPanel = null },
                onReachEnd = viewModel::loadMoreEpisodes,
            )
            null -> Unit
        }

        countdown?.let { seconds ->
            TvAutoPlayCountdownDialog(
                currentSeconds = seconds,
                totalSeconds = TV_AUTOPLAY_SECONDS,
                nextEpisodeLabel = episodes.firstOrNull { it.id == nextEpisodeId }?.name,
                onPlayNow = viewModel::playNextNow,
                onCancel = viewModel::cancelAutoPlay,
            )
        }
    }
}

private fun VideoAspect.resizeMode(): Int = when (this) {
    VideoAspect.Fit -> AspectRatioFrameLayout.RESIZE_MODE_FIT
    VideoAspect.Crop -> AspectRatioFrameLayout.RESIZE_MODE_ZOOM
    VideoAspect.Stretch -> AspectRatioFrameLayout.RESIZE_MODE_FILL
    VideoAspect.Fill -> AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH
}
