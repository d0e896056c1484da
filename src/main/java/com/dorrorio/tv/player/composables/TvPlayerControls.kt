/*
 * Draws the TV player's overlay: a top scrim with title, detail and source lines, and a bottom
 * scrim with an optional segment-skip button, a seek bar, a label line and a row of transport and
 * panel buttons. Vertical D-pad moves are wired through FocusRequesters. The skip button goes down
 * to the seek bar, the seek bar goes down to the button row and up to the skip button, and every
 * row button goes up to the seek bar. Each row button writes its label into the shared
 * focusedLabel state when focused, and the line above the row shows it. The seek bar holds a scrub
 * target locally and passes it to onSeek only after key presses pause or on a center/Enter press.
 */
package com.dorrorio.tv.player.composables

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AspectRatio
import androidx.compose.material.icons.filled.Audiotrack
import androidx.compose.material.icons.filled.ClosedCaption
import androidx.compose.material.icons.filled.Dns
import androidx.compose.material.icons.filled.FastForward
import androidx.compose.material.icons.filled.HighQuality
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.SkipNext
import androidx.compose.material.icons.filled.SkipPrevious
import androidx.compose.material.icons.filled.ToggleOff
import androidx.compose.material.icons.filled.ToggleOn
import androidx.compose.material.icons.filled.VideoLibrary
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Border
import androidx.tv.material3.ClickableSurfaceDefaults
import androidx.tv.material3.Icon
import androidx.tv.material3.LocalContentColor
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Surface
import androidx.tv.material3.Text
import com.dorrorio.domain.model.episode.Episode
import com.dorrorio.domain.model.episode.SkippableSegments
import com.dorrorio.tv.R
import com.dorrorio.tv.player.TvPlayerUiState
import com.dorrorio.tv.ui.components.EpisodeBadgeRow
import com.dorrorio.tv.ui.focus.tvFocusRestorer
import kotlinx.coroutines.delay
import com.playcine.smart.R as CommonR

/**
 * How long pending must stay unchanged before TvSeekBar commits it. Each new scrub press restarts
 * the wait, because the commit effect is keyed on pending.
 */
private const val COMMIT_DELAY_MS = 350L

/**
 * Horizontal inset shared by the top info column and the bottom controls column; it is public, so
 * other code can line up with it.
 */
val EDGE_PADDING = 48.dp

/**
 * Container alpha of a focused control; RESTING_ALPHA is the unfocused counterpart. On focus the
 * control swaps to an onSurface container with surface content.
 */
private const val FOCUSED_ALPHA = 0.9f
/**
 * Enter duration of the play/pause glyph swap. It is longer than GLYPH_OUT_MS, so the old glyph is
 * gone before the new one finishes growing.
 */
private const val GLYPH_IN_MS = 160
private const val GLYPH_OUT_MS = 110
private const val RESTING_ALPHA = 0.55f
/**
 * Joins non-blank parts of the detail line, the source line and the autoplay label.
 */
private const val SECONDARY_SEPARATOR = "  \u00b7  "
/**
 * Presses closer together than this count as one streak and climb SCRUB_STEPS; a longer gap drops
 * back to the first step.
 */
private const val STREAK_WINDOW_MS = 400L

private val CONTROL_SHAPE = RoundedCornerShape(10.dp)
private val TOP_SCRIM_HEIGHT = 160.dp
private val BOTTOM_SCRIM_HEIGHT = 220.dp
/**
 * Track thickness at rest; FOCUSED_BAR_HEIGHT is used while the seek bar has focus, so focus is
 * visible on the bar itself.
 */
private val BAR_HEIGHT = 4.dp
private val FOCUSED_BAR_HEIGHT = 6.dp
/**
 * Radius of the position thumb, which is drawn only while the seek bar is focused.
 */
private val THUMB_RADIUS = 6.dp
private val SEEK_ROW_HEIGHT = 44.dp
/**
 * Each timestamp takes at least this width, so short times such as 0:05 do not shift the track's
 * start or end as they change.
 */
private val TIMER_MIN_WIDTH = 45.dp
private val TIMER_GAP = 10.dp
/**
 * Skippable segments are drawn at least this wide, so a segment lasting a second or two on a long
 * video still shows up.
 */
private val MIN_SEGMENT_WIDTH = 3.dp
private val ICON_SIZE = 22.dp

/** Sustained-scrub rates: slow start, faster tier, then hold. */
private val SCRUB_STEPS = longArrayOf(
    10_000,
    10_000,
    30_000,
    30_000,
    60_000,
)

/**
 * Stateless apart from two local focus requesters and the focused-label text; playback state
 * arrives through parameters and every action goes back through callbacks. The caller supplies
 * playPauseFocusRequester and skipFocusRequester so it can move focus into the overlay.
 * skipFocusRequester is only attached while activeSegment is non-null.
 */
@Composable
fun TvPlayerControls(
    title: String,
    subtitle: String?,
    metadata: String?,
    episode: Episode?,
    sourceLabel: String,
    streamInfo: String?,
    state: TvPlayerUiState,
    isBuffering: Boolean,
    hasAudioTracks: Boolean,
    hasSubtitles: Boolean,
    hasVideoTracks: Boolean,
    hasServers: Boolean,
    hasEpisodes: Boolean,
    previousEpisode: Int?,
    nextEpisode: Int?,
    skippableSegments: List<SkippableSegments>,
    activeSegment: SkippableSegments?,
    autoplayEnabled: Boolean,
    playPauseFocusRequester: FocusRequester,
    skipFocusRequester: FocusRequester,
    onPlayPause: () -> Unit,
    onSeek: (Long) -> Unit,
    onSkipSegment: (SkippableSegments) -> Unit,
    onToggleAutoplay: () -> Unit,
    onOpenPanel: (TvPlayerPanelType) -> Unit,
    onPlayEpisode: (Int) -> Unit,
) {
    // Targets for the vertical focus links: the skip button and row buttons point at the seek bar,
    // and the seek bar points down at the row.
    val seekBarFocusRequester = remember { FocusRequester() }
    val transportFocusRequester = remember { FocusRequester() }
    // Label of the most recently focused row button. Nothing sets it back to null, so the last
    // label stays shown after focus moves to the seek bar.
    var focusedLabel by remember { mutableStateOf<String?>(null) }

    Box(modifier = Modifier.fillMaxSize()) {
        // Dark-to-clear gradient behind the top text, so the title stays readable over bright
        // video.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(TOP_SCRIM_HEIGHT)
                .background(Brush.verticalGradient(listOf(Color.Black.copy(alpha = 0.75f), Color.Transparent))),
        )
        Column(
            modifier = Modifier
                .align(Alignment.TopStart)
                .padding(horizontal = EDGE_PADDING, vertical = 28.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            Text(
                text = title,
                color = MaterialTheme.colorScheme.onSurface,
                fontWeight = FontWeight.SemiBold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.headlineSmall,
            )
            // Only non-blank parts are joined, so no stray separator appears. A subtitle "S1" with
            // blank metadata gives just "S1", and two null parts give "".
            val secondaryLine = listOfNotNull(
                subtitle?.takeIf { it.isNotBlank() },
                metadata?.takeIf { it.isNotBlank() },
            ).joinToString(SECONDARY_SEPARATOR)
            // The row is drawn if there is text or an episode badge; with neither, no empty row
            // takes up space.
            if (secondaryLine.isNotBlank() || episode != null) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    if (secondaryLine.isNotBlank()) {
                        // weight(fill = false) lets a long line shrink and ellipsize so the badge
                        // keeps its room, without stretching a short line across the row.
                        Text(
                            text = secondaryLine,
                            modifier = Modifier.weight(1f, fill = false),
                            color = MaterialTheme.colorScheme.onSurface,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = MaterialTheme.typography.titleSmall,
                        )
                    }
                    if (episode != null) {
                        EpisodeBadgeRow(episode)
                    }
                }
            }
            // A blank sourceLabel is dropped like a null streamInfo, so the line may hold only the
            // stream info or be skipped entirely.
            val sourceLine = listOfNotNull(
                sourceLabel.takeIf { it.isNotBlank() },
                streamInfo?.takeIf { it.isNotBlank() },
            ).joinToString(SECONDARY_SEPARATOR)
            if (sourceLine.isNotBlank()) {
                Text(
                    text = sourceLine,
                    color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.75f),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }

        // Clear-to-dark gradient behind the bottom controls, darker at the edge than the top
        // scrim.
        Box(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .fillMaxWidth()
                .height(BOTTOM_SCRIM_HEIGHT)
                .background(Brush.verticalGradient(listOf(Color.Transparent, Color.Black.copy(alpha = 0.85f)))),
        )
        Column(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .fillMaxWidth()
                .padding(horizontal = EDGE_PADDING, vertical = 28.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // The skip button exists only while a segment is active. It registers
            // skipFocusRequester, so the caller can focus it, and down leads to the seek bar.
            if (activeSegment != null) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                ) {
                    TvSkipSegmentButton(
                        segments = activeSegment,
                        onSkip = onSkipSegment,
                        modifier = Modifier
                            .focusRequester(skipFocusRequester)
                            .focusProperties { down = seekBarFocusRequester },
                    )
                }
            }
            TvSeekBar(
                positionMs = state.positionMs,
                bufferedMs = state.bufferedMs,
                durationMs = state.durationMs,
                segments = skippableSegments,
                onSeek = onSeek,
                modifier = Modifier
                    .focusRequester(seekBarFocusRequester)
                    .focusProperties {
                        // Down from the seek bar lands on the row's group, and from there on its
                        // restored or first child.
                        down = transportFocusRequester
                        // Up is only redirected while the skip button is composed, because
                        // skipFocusRequester is attached to nothing otherwise; without a segment,
                        // default focus search applies.
                        if (activeSegment != null) {
                            up = skipFocusRequester
                        }
                    },
            )
            // When no button has reported a label yet, a non-breaking space keeps the line at full
            // text height, so the row below does not jump when the first label appears.
            Text(
                text = focusedLabel ?: "\u00a0",
                color = MaterialTheme.colorScheme.onSurface,
                fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.labelLarge,
            )
            // The row is one focus group with its own requester, so the seek bar's down link
            // targets the group as a whole and not a single button.
            Row(
                modifier = Modifier
                    .focusRequester(transportFocusRequester)
                    .tvFocusRestorer()
                    .focusGroup(),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Shown only when a previous episode number exists; that number is captured and
                // handed to onPlayEpisode.
                if (previousEpisode != null) {
                    ControlButton(
                        icon = Icons.Filled.SkipPrevious,
                        label = stringResource(CommonR.string.previous_episode),
                        upFocusRequester = seekBarFocusRequester,
                        onClick = { onPlayEpisode(previousEpisode) },
                        onFocused = { focusedLabel = it },
                    )
                }
                // The caller's playPauseFocusRequester is attached here, so it can send focus
                // straight to play/pause.
                PlayPauseButton(
                    isPlaying = state.isPlaying,
                    isBuffering = isBuffering,
                    upFocusRequester = seekBarFocusRequester,
                    onClick = onPlayPause,
                    onFocused = { focusedLabel = it },
                    modifier = Modifier.focusRequester(playPauseFocusRequester),
                )
                // The next-episode button and the autoplay toggle both depend on nextEpisode, so
                // without a next episode the toggle is hidden too.
                if (nextEpisode != null) {
                    ControlButton(
                        icon = Icons.Filled.SkipNext,
                        label = stringResource(CommonR.string.next_episode),
                        upFocusRequester = seekBarFocusRequester,
                        onClick = { onPlayEpisode(nextEpisode) },
                        onFocused = { focusedLabel = it },
                    )
                    ControlButton(
                        icon = if (autoplayEnabled) Icons.Filled.ToggleOn else Icons.Filled.ToggleOff,
                        label = stringResource(CommonR.string.autoplay_title) + SECONDARY_SEPARATOR +
                            stringResource(if (autoplayEnabled) CommonR.string.on else CommonR.string.off),
                        upFocusRequester = seekBarFocusRequester,
                        onClick = onToggleAutoplay,
                        onFocused = { focusedLabel = it },
                    )
                }
                // Panel buttons follow, each shown only when its flag is true, and each passes its
                // panel type to onOpenPanel.
                if (hasEpisodes) {
                    ControlButton(
                        icon = Icons.Filled.VideoLibrary,
                        label = stringResource(CommonR.string.episodes),
                        upFocusRequester = seekBarFocusRequester,
                        onClick = { onOpenPanel(TvPlayerPanelType.EPISODES) },
                        onFocused = { focusedLabel = it },
                    )
                }
                if (hasServers) {
                    ControlButton(
                        icon = Icons.Filled.Dns,
                        label = stringResource(CommonR.string.select_server),
                        upFocusRequester = seekBarFocusRequester,
                        onClick = { onOpenPanel(TvPlayerPanelType.SERVERS) },
                        onFocused = { focusedLabel = it },
                    )
                }
                if (hasAudioTracks) {
                    ControlButton(
                        icon = Icons.Filled.Audiotrack,
                        label = stringResource(CommonR.string.player_panels_audio_title),
                        upFocusRequester = seekBarFocusRequester,
                        onClick = { onOpenPanel(TvPlayerPanelType.AUDIO) },
                        onFocused = { focusedLabel = it },
                    )
                }
                if (hasSubtitles) {
                    ControlButton(
                        icon = Icons.Filled.ClosedCaption,
                        label = stringResource(R.string.tv_player_subtitles),
                        upFocusRequester = seekBarFocusRequester,
                        onClick = { onOpenPanel(TvPlayerPanelType.SUBTITLES) },
                        onFocused = { focusedLabel = it },
                    )
                }
                if (hasVideoTracks) {
                    ControlButton(
                        icon = Icons.Filled.HighQuality,
                        label = stringResource(CommonR.string.player_sheets_video_tracks),
                        upFocusRequester = seekBarFocusRequester,
                        onClick = { onOpenPanel(TvPlayerPanelType.QUALITY) },
                        onFocused = { focusedLabel = it },
                    )
                }
                // Aspect ratio has no flag and is always in the row.
                ControlButton(
                    icon = Icons.Filled.AspectRatio,
                    label = stringResource(CommonR.string.setting_aspect_ratio),
                    upFocusRequester = seekBarFocusRequester,
                    onClick = { onOpenPanel(TvPlayerPanelType.ASPECT) },
                    onFocused = { focusedLabel = it },
                )
            }
        }
    }
}

/**
 * Focusable timeline that draws the track, buffer, progress, segment marks and a thumb between two
 * timestamps. Left/Right build up a local pending target with growing steps. The target goes to
 * onSeek after COMMIT_DELAY_MS without a new step, or at once on center/Enter. Both timestamps and
 * the progress fill follow pending while it is set.
 */
@Composable
private fun TvSeekBar(
    positionMs: Long,
    bufferedMs: Long,
    durationMs: Long,
    segments: List<SkippableSegments>,
    onSeek: (Long) -> Unit,
    modifier: Modifier = Modifier,
) {
    val interactionSource = remember { MutableInteractionSource() }
    // Focus read from the same source passed to focusable, used to thicken the bar and show the
    // thumb.
    val isFocused by interactionSource.collectIsFocusedAsState()
    // Scrub target not yet sent to onSeek; null when the user is not scrubbing.
    var pending by remember { mutableStateOf<Long?>(null) }
    // Count of consecutive presses inside STREAK_WINDOW_MS, used as an index into SCRUB_STEPS.
    var streak by remember { mutableIntStateOf(0) }
    var lastStepAt by remember { mutableLongStateOf(0L) }
    // While scrubbing, the timestamp and fill show the target, not the player's own position, so
    // they respond to each press before any seek happens.
    val shownPositionMs = pending ?: positionMs

    // Scrubbing is debounced: the target is committed once key presses pause.
    LaunchedEffect(pending) {
        // Setting pending to null relaunches this effect, and it returns here. Any non-null change
        // cancels the running delay, so only the last target in a burst gets committed.
        val target = pending ?: return@LaunchedEffect
        delay(COMMIT_DELAY_MS)
        onSeek(target)
        pending = null
        // Resetting the streak after a commit means the next burst starts again at the smallest
        // step.
        streak = 0
    }

    // Presses arriving within the streak window move on to larger scrub steps.
    val step: (Int) -> Boolean = remember(durationMs, positionMs) {
        { direction: Int ->
            if (durationMs <= 0L) {
                false
            } else {
                val now = System.currentTimeMillis()
                // Presses at 0, 200, 500 and 1000 ms give streaks 0, 1, 2 and 0, because 300 ms is
                // inside the window and 500 ms is not. That makes steps of 10 s, 10 s, 30 s, then
                // 10 s again.
                streak = if (now - lastStepAt < STREAK_WINDOW_MS) streak + 1 else 0
                lastStepAt = now
                // Streaks past the last index stay on the final 60 s step; direction is -1 for
                // left and 1 for right.
                val delta = SCRUB_STEPS[streak.coerceAtMost(SCRUB_STEPS.lastIndex)] * direction
                // Steps add onto the pending target, not the live position, and the result is
                // clamped to the media. From 5000 ms a -10000 step gives 0; with a 100000 ms
                // duration, 95000 plus 10000 gives 100000.
                pending = ((pending ?: positionMs) + delta).coerceIn(0L, durationMs)
                true
            }
        }
    }

    val progressColor = MaterialTheme.colorScheme.primary
    val trackColor = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.25f)
    val bufferedColor = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.45f)
    val segmentColor = Color.White.copy(alpha = 0.55f)

    // The timeline always reads left to right, whatever the locale.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
        Row(
            modifier = modifier
                .fillMaxWidth()
                .height(SEEK_ROW_HEIGHT)
                .focusable(interactionSource = interactionSource)
                .onKeyEvent { event ->
                    if (event.type != KeyEventType.KeyDown) {
                        // Only key-down is handled; key-up and other event types fall through
                        // unconsumed.
                        return@onKeyEvent false
                    }
                    when (event.key) {
                        Key.DirectionLeft -> step(-1)
                        Key.DirectionRight -> step(1)
                        // Confirm commits at once and clears pending, which cancels the delayed
                        // commit. With nothing pending it returns false, so the press stays
                        // unconsumed. The streak is not reset here, but any press after the window
                        // starts back at 0 anyway.
                        Key.DirectionCenter, Key.Enter -> {
                            val target = pending
                            if (target == null) {
                                false
                            } else {
                                onSeek(target)
                                pending = null
                                true
                            }
                        }
                        else -> false
                    }
                },
            horizontalArrangement = Arrangement.spacedBy(TIMER_GAP),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = formatTimestamp(shownPositionMs),
                modifier = Modifier.widthIn(min = TIMER_MIN_WIDTH),
                color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.9f),
                maxLines = 1,
                style = MaterialTheme.typography.labelMedium,
            )
            // The track takes all width the two timestamps leave, at the full row height, and is
            // drawn in the order track, buffer, progress, segments, then thumb, so later layers
            // paint over earlier ones.
            Canvas(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(),
            ) {
                // Maps a time to a share of the track: 30000 of 120000 ms gives 0.25. An unknown
                // duration gives 0, and values outside the media are clamped to 0..1.
                fun fraction(valueMs: Long): Float =
                    if (durationMs <= 0L) 0f else (valueMs.toFloat() / durationMs).coerceIn(0f, 1f)

                val barHeight = (if (isFocused) FOCUSED_BAR_HEIGHT else BAR_HEIGHT).toPx()
                // Centers the bar vertically in the row; the corner radius of half the height
                // makes the ends fully round.
                val top = (size.height - barHeight) / 2f
                val cornerRadius = CornerRadius(barHeight / 2f)
                drawRoundRect(
                    color = trackColor,
                    topLeft = Offset(0f, top),
                    size = Size(size.width, barHeight),
                    cornerRadius = cornerRadius,
                )
                drawRoundRect(
                    color = bufferedColor,
                    topLeft = Offset(0f, top),
                    size = Size(size.width * fraction(bufferedMs), barHeight),
                    cornerRadius = cornerRadius,
                )
                // Kept for the thumb, so the thumb sits exactly at the end of the progress fill.
                val progressX = size.width * fraction(shownPositionMs)
                drawRoundRect(
                    color = progressColor,
                    topLeft = Offset(0f, top),
                    size = Size(progressX, barHeight),
                    cornerRadius = cornerRadius,
                )
                for (segment in segments) {
                    // Segment bounds come in seconds and are converted to ms. With 600000 ms on a
                    // 1000 px track, a 60–90 s segment starts at 100 px and is 50 px wide.
                    val startX = size.width * fraction(segment.startInSeconds * 1000L)
                    var width = (size.width * fraction(segment.endInSeconds * 1000L) - startX)
                        .coerceAtLeast(MIN_SEGMENT_WIDTH.toPx())
                    if (width <= 0f) {
                        continue
                    }
                    // Stops a segment near the end, widened to its minimum, from drawing past the
                    // track: a start at 998 px on a 1000 px track is cut to 2 px.
                    width = width.coerceAtMost(size.width - startX)
                    drawRoundRect(
                        color = segmentColor,
                        topLeft = Offset(startX, top),
                        size = Size(width, barHeight),
                        cornerRadius = cornerRadius,
                    )
                }
                if (isFocused) {
                    drawCircle(
                        color = progressColor,
                        radius = THUMB_RADIUS.toPx(),
                        center = Offset(progressX, size.height / 2f),
                    )
                }
            }
            Text(
                text = formatTimestamp(durationMs),
                modifier = Modifier.widthIn(min = TIMER_MIN_WIDTH),
                color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f),
                maxLines = 1,
                style = MaterialTheme.typography.labelMedium,
            )
        }
    }
}

/**
 * The label switches between the pause and play strings with isPlaying. While buffering, a spinner
 * replaces the glyph; otherwise the play and pause glyphs animate into each other.
 */
@Composable
private fun PlayPauseButton(
    isPlaying: Boolean,
    isBuffering: Boolean,
    upFocusRequester: FocusRequester?,
    onClick: () -> Unit,
    onFocused: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    val label = stringResource(if (isPlaying) R.string.tv_player_pause else CommonR.string.play)
    ControlButtonSurface(
        upFocusRequester = upFocusRequester,
        onClick = onClick,
        label = label,
        onFocused = onFocused,
        modifier = modifier,
    ) {
        // A fixed-size box keeps the button the same size whether it shows the spinner or a glyph.
        Box(
            modifier = Modifier.size(ICON_SIZE),
            contentAlignment = Alignment.Center,
        ) {
            if (isBuffering) {
                CircularProgressIndicator(
                    modifier = Modifier.size(ICON_SIZE),
                    color = LocalContentColor.current,
                    strokeWidth = 2.dp,
                )
            } else {
                // The incoming glyph fades and grows from 0.6 scale while the outgoing one fades
                // and shrinks to 0.6, both at once.
                AnimatedContent(
                    targetState = isPlaying,
                    transitionSpec = {
                        (fadeIn(tween(GLYPH_IN_MS)) + scaleIn(tween(GLYPH_IN_MS), initialScale = 0.6f)) togetherWith
                            (fadeOut(tween(GLYPH_OUT_MS)) + scaleOut(tween(GLYPH_OUT_MS), targetScale = 0.6f))
                    },
                    label = "tv-player-transport",
                ) { playing ->
                    Icon(
                        imageVector = if (playing) Icons.Filled.Pause else Icons.Filled.PlayArrow,
                        contentDescription = label,
                        modifier = Modifier.size(ICON_SIZE),
                    )
                }
            }
        }
    }
}

/**
 * Icon button on the shared surface, with the label used as its content description. The text
 * label appears only with showLabel, which in this file only the skip button sets.
 */
@Composable
private fun ControlButton(
    icon: ImageVector,
    label: String,
    upFocusRequester: FocusRequester?,
    onClick: () -> Unit,
    onFocused: (String) -> Unit,
    modifier: Modifier = Modifier,
    showLabel: Boolean = false,
) {
    ControlButtonSurface(
        upFocusRequester = upFocusRequester,
        onClick = onClick,
        label = label,
        onFocused = onFocused,
        modifier = modifier,
    ) {
        Icon(
            imageVector = icon,
            contentDescription = label,
            modifier = Modifier.size(ICON_SIZE),
        )
        if (showLabel) {
            Text(
                text = label,
                style = MaterialTheme.typography.labelMedium,
            )
        }
    }
}

/**
 * Shared focusable surface for every overlay control. It reports its label through onFocused while
 * focused, optionally overrides the up move, and shows focus by inverting colors and thickening
 * the border, not by scaling.
 */
@Composable
private fun ControlButtonSurface(
    upFocusRequester: FocusRequester?,
    onClick: () -> Unit,
    label: String,
    onFocused: (String) -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable RowScope.() -> Unit,
) {
    var isFocused by remember { mutableStateOf(false) }
    // Keyed on the label as well as focus, so a label that changes while focused, such as play
    // turning to pause, is reported again.
    LaunchedEffect(label, isFocused) {
        if (isFocused) {
            onFocused(label)
        }
    }
    val colorScheme = MaterialTheme.colorScheme
    Surface(
        onClick = onClick,
        modifier = modifier
            .onFocusChanged { isFocused = it.isFocused }
            .focusProperties {
                // Without a requester the up move is left to default focus search.
                if (upFocusRequester != null) {
                    up = upFocusRequester
                }
            },
        shape = ClickableSurfaceDefaults.shape(shape = CONTROL_SHAPE),
        colors = ClickableSurfaceDefaults.colors(
            containerColor = colorScheme.surface.copy(alpha = RESTING_ALPHA),
            contentColor = colorScheme.onSurface,
            focusedContainerColor = colorScheme.onSurface.copy(alpha = FOCUSED_ALPHA),
            focusedContentColor = colorScheme.surface,
        ),
        scale = ClickableSurfaceDefaults.scale(focusedScale = 1f),
        border = ClickableSurfaceDefaults.border(
            border = Border(
                border = BorderStroke(1.dp, colorScheme.border.copy(alpha = 0.4f)),
                shape = CONTROL_SHAPE,
            ),
            focusedBorder = Border(
                border = BorderStroke(2.dp, colorScheme.border),
                shape = CONTROL_SHAPE,
            ),
        ),
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            content()
        }
    }
}

/**
 * The skip button takes its text from the segment and shows it beside the icon. onFocused is a
 * no-op, so focusing it leaves the label line unchanged, and up keeps default focus search.
 */
@Composable
fun TvSkipSegmentButton(
    segments: SkippableSegments,
    onSkip: (SkippableSegments) -> Unit,
    modifier: Modifier = Modifier,
) {
    ControlButton(
        icon = Icons.Filled.FastForward,
        label = segments.label,
        upFocusRequester = null,
        onClick = { onSkip(segments) },
        onFocused = {},
        modifier = modifier,
        showLabel = true,
    )
}

/** "m:ss", or "h:mm:ss" from one hour on; a negative time shows as 0:00. */
internal fun formatTimestamp(ms: Long): String {
    // Milliseconds are truncated to whole seconds: 65999 gives 65, shown as "1:05".
    val total = ms.coerceAtLeast(0L) / 1000
    val hours = total / 3600
    val minutes = total % 3600 / 60
    val seconds = total % 60
    // 3725000 ms gives 3725 s, which is 1 hour, 2 minutes and 5 seconds, shown as "1:02:05"; below
    // an hour the minutes are not padded.
    return if (hours > 0) "%d:%02d:%02d".format(hours, minutes, seconds) else "%d:%02d".format(minutes, seconds)
}
