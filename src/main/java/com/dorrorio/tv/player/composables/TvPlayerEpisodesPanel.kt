/*
 * Shows the player's side panel of episodes as a lazy list of clickable rows, each with a still
 * image, a heading, an optional overview and a metadata line. TvPlayerEpisodesPanel builds each
 * TvPlayerEpisodeRow, marks the row whose id matches currentEpisodeId and attaches a focus
 * requester to that row alone. After the list first has items, an effect scrolls to that row and
 * requests focus twice, once at once and again after a frame. When the last item is composed,
 * onReachEnd is called, and it is called again if the list size changes while that item is
 * composed. The row helpers derive the heading and the availability label from episode fields.
 */
package com.dorrorio.tv.player.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.tv.material3.ClickableSurfaceDefaults
import androidx.tv.material3.Icon
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Surface
import androidx.tv.material3.Text
import coil.compose.AsyncImage
import com.playcine.smart.R
import com.dorrorio.domain.model.episode.Episode
import com.dorrorio.domain.model.episode.EpisodeAvailabilityState
import com.dorrorio.tv.ui.components.EpisodeBadgeRow
import com.dorrorio.tv.ui.components.episodeStillUrl
import com.dorrorio.tv.ui.components.rememberTvPlaceholder
import com.dorrorio.tv.ui.focus.TvVerticalListPivotOverride
import com.dorrorio.tv.ui.focus.tvFocusRestorer
import app.core.TvPlaceholderKind

/**
 * Joins the episode number token and the episode name in a row heading.
 */
private const val TITLE_SEPARATOR = " · "

/**
 * Draws a 128dp-wide 16:9 thumbnail with rounded corners, then stacks a dimming scrim, a play icon
 * and a watched badge over it as the flags require.
 */
@Composable
private fun EpisodeStill(
    episode: Episode,
    isCurrent: Boolean,
    hideBackdrops: Boolean,
    mediaBackdrop: String?,
) {
    // The URL comes from episodeStillUrl and may be null, in which case Coil shows the fallback
    // painter.
    val backdrop = episodeStillUrl(episode, mediaBackdrop, hideBackdrops)
    Box(
        modifier =
            Modifier
                .width(STILL_WIDTH.dp)
                .aspectRatio(STILL_ASPECT)
                .clip(RoundedCornerShape(8.dp))
                .background(MaterialTheme.colorScheme.surfaceVariant),
    ) {
        // One painter serves for loading, error and null-model states, so all three look the same.
        val placeholder = rememberTvPlaceholder(TvPlaceholderKind.Backdrop)
        AsyncImage(
            model = backdrop,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            placeholder = placeholder,
            error = placeholder,
            fallback = placeholder,
        )
        // Dim the still for watched or currently playing episodes
        if (episode.isWatched || isCurrent) {
            Box(
                modifier = Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.5f)),
                contentAlignment = Alignment.Center,
            ) {
                // A watched episode that is not current gets only the dimming and no icon.
                if (isCurrent) {
                    Icon(
                        imageVector = Icons.Filled.PlayArrow,
                        contentDescription = null,
                        modifier = Modifier.size(28.dp),
                        tint = Color.White,
                    )
                }
            }
        }
        // Drawn after the scrim, so the badge sits above it at full colour in the top-start
        // corner.
        if (episode.isWatched) {
            Box(
                modifier =
                    Modifier
                        .align(Alignment.TopStart)
                        .padding(4.dp)
                        .clip(RoundedCornerShape(6.dp))
                        .background(MaterialTheme.colorScheme.primary)
                        .padding(horizontal = 5.dp, vertical = 2.dp),
            ) {
                Icon(
                    imageVector = Icons.Filled.Check,
                    contentDescription = stringResource(R.string.watched),
                    modifier = Modifier.size(11.dp),
                    tint = MaterialTheme.colorScheme.onPrimary,
                )
            }
        }
    }
}

/**
 * Returns null when there is nothing to show. SCHEDULED needs a non-blank airDate to build the
 * release text, AVAILABLE_EARLY always gives a fixed string, and RELEASED shows the raw airDate or
 * null if it is blank.
 */
@Composable
private fun episodeAvailabilityLabel(episode: Episode): String? = when (episode.availabilityState) {
    EpisodeAvailabilityState.SCHEDULED ->
        episode.airDate?.takeUnless { it.isBlank() }?.let {
            stringResource(R.string.episode_releases_on, it)
        }
    EpisodeAvailabilityState.AVAILABLE_EARLY ->
        stringResource(R.string.episode_available_early)
    EpisodeAvailabilityState.RELEASED ->
        episode.airDate?.takeIf { it.isNotBlank() }
}

/**
 * The name is appended after the separator only when it is not blank and differs from the number
 * token ignoring case. For example, a name equal to the token gives just the token, not the same
 * text twice.
 */
@Composable
private fun episodeHeading(episode: Episode): String {
    val token = stringResource(R.string.episode_title, episode.formattedEpisodeNumber)
    val name = episode.name?.trim()?.takeIf { it.isNotBlank() && !it.equals(token, ignoreCase = true) }
    return listOfNotNull(token, name).joinToString(TITLE_SEPARATOR)
}

/**
 * One clickable row: a still on the left and a weighted text column on the right.
 */
@Composable
internal fun TvPlayerEpisodeRow(
    episode: Episode,
    isCurrent: Boolean,
    hideBackdrops: Boolean,
    hideOverview: Boolean,
    mediaBackdrop: String?,
    onSelect: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val baseColor = MaterialTheme.colorScheme.onSurface
    // The overview is trimmed, and it is null when it is hidden or blank, which drops its Text
    // entirely.
    val overview = episode.overview?.trim()?.takeIf { !hideOverview && it.isNotBlank() }
    // Scheduled episodes disable the surface, so onSelect cannot fire for them.
    val scheduled = episode.availabilityState == EpisodeAvailabilityState.SCHEDULED
    val availability = episodeAvailabilityLabel(episode)
    // The container is 14% onSurface for the current row and 6% otherwise. Focus inverts it to
    // solid onSurface with inverseOnSurface content, and focusedScale 1f keeps focused rows from
    // growing.
    Surface(
        onClick = onSelect,
        modifier = modifier.fillMaxWidth(),
        enabled = !scheduled,
        shape = ClickableSurfaceDefaults.shape(RoundedCornerShape(12.dp)),
        colors =
            ClickableSurfaceDefaults.colors(
                containerColor = baseColor.copy(alpha = if (isCurrent) 0.14f else 0.06f),
                contentColor = baseColor.copy(alpha = 0.85f),
                focusedContainerColor = baseColor,
                focusedContentColor = MaterialTheme.colorScheme.inverseOnSurface,
            ),
        scale = ClickableSurfaceDefaults.scale(focusedScale = 1f),
    ) {
        // heightIn keeps short rows at least ROW_HEIGHT tall; taller content can still grow the
        // row.
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .heightIn(min = ROW_HEIGHT.dp)
                    .padding(10.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top,
        ) {
            EpisodeStill(episode, isCurrent, hideBackdrops, mediaBackdrop)
            // weight(1f) gives the text column all the width left after the fixed-width still.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(3.dp),
            ) {
                Text(
                    text = episodeHeading(episode),
                    fontWeight = if (isCurrent) FontWeight.Bold else FontWeight.Medium,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.titleMedium,
                )
                overview?.let {
                    Text(
                        text = it,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
                // Metadata line: availability, runtime, then badges, each present only when its
                // value exists.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    availability?.let {
                        Text(text = it, maxLines = 1, style = MaterialTheme.typography.bodySmall)
                    }
                    episode.runtimeMinutes?.let {
                        // runtimeMinutes is converted with toInt for the format argument of the
                        // string resource.
                        Text(
                            text = stringResource(R.string.episode_runtime_minutes, it.toInt()),
                            maxLines = 1,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                    EpisodeBadgeRow(episode)
                }
            }
        }
    }
}

/**
 * Hosts the episode list inside TvPlayerPanelSurface at the wide panel width, and drives the
 * initial scroll, focus and end-of-list callbacks.
 */
@Composable
fun TvPlayerEpisodesPanel(
    title: String,
    episodes: List<Episode>,
    currentEpisodeId: Int?,
    hideBackdrops: Boolean,
    hideOverview: Boolean,
    mediaBackdrop: String?,
    onSelect: (Episode) -> Unit,
    onReachEnd: () -> Unit,
) {
    val initialFocusRequester = remember { FocusRequester() }
    val listState = rememberLazyListState()
    // indexOfFirst gives -1 when currentEpisodeId is null or missing from the list. coerceAtLeast
    // turns that into 0, so the scroll targets the first item.
    val selectedIndex =
        episodes
            .indexOfFirst { it.id == currentEpisodeId }
            .coerceAtLeast(0)
    TvPlayerPanelSurface(title = title, panelWidthDp = PANEL_WIDE_WIDTH) {
        TvVerticalListPivotOverride {
            LazyColumn(
                state = listState,
                contentPadding = PaddingValues(horizontal = 20.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                modifier = Modifier.fillMaxWidth().tvFocusRestorer().focusGroup(),
            ) {
                // Rows are keyed by episode.id, so ids must be unique within the list, and rows
                // keep their identity when more episodes are appended.
                itemsIndexed(episodes, key = { _, episode -> episode.id }) { index, episode ->
                    if (index == episodes.lastIndex) {
                        // Keyed on size, so the effect reruns only when the list length changes
                        // and not on every recomposition of the last row.
                        LaunchedEffect(episodes.size) {
                            onReachEnd()
                        }
                    }
                    val isCurrent = episode.id == currentEpisodeId
                    TvPlayerEpisodeRow(
                        episode = episode,
                        isCurrent = isCurrent,
                        hideBackdrops = hideBackdrops,
                        hideOverview = hideOverview,
                        mediaBackdrop = mediaBackdrop,
                        onSelect = { onSelect(episode) },
                        modifier =
                            if (isCurrent) {
                                // Only the current row carries the requester; if no row matches,
                                // nothing is attached.
                                Modifier.focusRequester(initialFocusRequester)
                            } else {
                                Modifier
                            },
                    )
                }
            }
        }
    }

    // Keyed on emptiness, so this runs when the list first gets items and not on every page load.
    // A launch with an empty list returns at once.
    LaunchedEffect(episodes.isNotEmpty()) {
        if (episodes.isEmpty()) return@LaunchedEffect
        // The scroll comes first so the current row is composed before focus is asked for.
        // runCatching swallows failures, such as a requester attached to no row.
        runCatching { listState.scrollToItem(selectedIndex) }
        runCatching { initialFocusRequester.requestFocus() }
        // Retry focus once the next frame has been laid out
        withFrameNanos { }
        // Second attempt once a frame has passed, when the scrolled-to row may now be laid out.
        runCatching { initialFocusRequester.requestFocus() }
    }
}

/**
 * Still width in dp.
 */
private const val STILL_WIDTH = 128f
/**
 * Width over height, so a 128dp still is 72dp tall.
 */
private const val STILL_ASPECT = 16f / 9f
/**
 * Minimum row height in dp. A 72dp still plus 10dp padding top and bottom needs 92dp, so it fits.
 */
private const val ROW_HEIGHT = 96f
