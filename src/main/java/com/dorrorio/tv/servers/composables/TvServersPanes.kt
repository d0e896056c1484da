/*
 * Draws the two panes of a TV servers screen. The left pane shows the title, episode details, an
 * access badge and episode action rows. The right pane lists servers and, under one expanded
 * server, its quality chips. Callers own all state (expanded index, access decision, watched and
 * report flags) and get every tap back through callbacks. The only state kept here is focus: the
 * sources pane moves focus to the first server once, when the list first becomes non-empty, and to
 * the first quality chip whenever another server is expanded. Server rows, chips and action rows
 * share one clickable Surface style: rounded corners, filled colours on focus and a focused scale
 * of 1.
 */
package com.dorrorio.tv.servers.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.NavigateBefore
import androidx.compose.material.icons.automirrored.filled.NavigateNext
import androidx.compose.material.icons.filled.Flag
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Button
import androidx.tv.material3.ClickableSurfaceDefaults
import androidx.tv.material3.Icon
import androidx.tv.material3.LocalContentColor
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Surface
import androidx.tv.material3.Text
import com.dorrorio.domain.model.episode.Episode
import com.dorrorio.domain.model.servers.ServerStatus
import com.dorrorio.domain.model.stream.AccessDecision
import com.dorrorio.domain.model.stream.ExtractedVideo
import com.dorrorio.domain.model.stream.VideoStream
import com.dorrorio.tv.R
import com.dorrorio.tv.media.composables.TvPremiumBadge
import com.dorrorio.tv.media.composables.formatRatingAverage
import com.dorrorio.tv.ui.components.EpisodeBadgeRow
import com.dorrorio.tv.ui.components.TvServerStatusIndicator
import com.dorrorio.tv.ui.components.TvStatusReady
import com.dorrorio.tv.ui.components.TvStatusWorking
import com.dorrorio.tv.ui.focus.TvVerticalListPivotOverride
import com.dorrorio.tv.ui.focus.tvFocusRestorer
import app.core.TvServer
import app.core.qualityLabel

/** Outer padding shared by both servers panes. */
val SERVERS_GUTTER = 40.dp

/** Left info pane: title, episode meta, access state and episode actions. */
@Composable
fun TvServersInfoPane(
    mediaTitle: String,
    episode: Episode?,
    accessDecision: AccessDecision,
    isAuthenticated: Boolean,
    isWatchedUpdating: Boolean,
    isReported: Boolean,
    reportedStatus: String?,
    reportOptionsLabel: String?,
    onPreviousEpisode: (() -> Unit)?,
    onNextEpisode: (() -> Unit)?,
    onMarkWatchedToggle: () -> Unit,
    onRate: () -> Unit,
    onReport: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The padding comes after verticalScroll, so the gutter is part of the scrolled content and
    // moves with it. It is not a fixed frame around the viewport.
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(SERVERS_GUTTER),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Long titles are capped at three lines and end with an ellipsis, so the action rows below
        // stay on screen sooner.
        Text(
            mediaTitle,
            fontWeight = FontWeight.SemiBold,
            maxLines = 3,
            overflow = TextOverflow.Ellipsis,
            style = MaterialTheme.typography.headlineSmall,
        )
        // episodeLine returns null when there is no episode or its formatted number is blank, so
        // this line is left out in those cases.
        episodeLine(episode)?.let { line ->
            Text(
                line,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.titleSmall,
            )
        }
        episode?.let { EpisodeBadgeRow(it) }
        // A rating object alone does not show a line. EpisodeRatingLine draws nothing unless the
        // average is positive.
        episode?.rating?.let { rating ->
            EpisodeRatingLine(rating.average, rating.count)
        }
        AccessBadge(accessDecision)
        Spacer(Modifier.height(8.dp))
        // Navigation, watched and rate rows need an episode. The report row and the login hint
        // below are shown with or without one.
        if (episode != null) {
            // A null handler hides the previous or next row instead of disabling it. The caller
            // decides whether a neighbour episode exists.
            onPreviousEpisode?.let { handler ->
                TvServerActionRow(
                    label = stringResource(com.playcine.smart.R.string.previous_episode),
                    onClick = handler,
                    icon = Icons.AutoMirrored.Filled.NavigateBefore,
                )
            }
            onNextEpisode?.let { handler ->
                TvServerActionRow(
                    label = stringResource(com.playcine.smart.R.string.next_episode),
                    onClick = handler,
                    icon = Icons.AutoMirrored.Filled.NavigateNext,
                )
            }
            // Both the label and the icon follow isWatched. An episode already watched shows the
            // "watched" text and icon, otherwise the prompt to mark it.
            val markLabel = stringResource(
                if (episode.isWatched) com.playcine.smart.R.string.watched
                else com.playcine.smart.R.string.mark_as_watched
            )
            // allowsWatchedState is asked about the target state, not the current one. A watched
            // episode checks whether it may become unwatched. Disabling the row while
            // isWatchedUpdating blocks a second toggle during a pending update. In that state
            // TvServerActionRow shows a spinner in place of the icon.
            TvServerActionRow(
                label = markLabel,
                onClick = onMarkWatchedToggle,
                iconRes = if (episode.isWatched) com.playcine.smart.R.drawable.ic_watched
                else com.playcine.smart.R.drawable.ic_eye,
                loading = isWatchedUpdating,
                enabled = episode.availabilityState.allowsWatchedState(!episode.isWatched) && !isWatchedUpdating,
                tint = if (episode.isWatched) TvStatusWorking else null,
            )
            val rateLabel = stringResource(com.playcine.smart.R.string.rate)
            // The trailing text is the user's own score truncated toward zero, so 7.8 shows "7". A
            // null or zero user score shows no trailing text.
            TvServerActionRow(
                label = rateLabel,
                onClick = onRate,
                icon = Icons.Filled.Star,
                trailing = episode.rating?.user?.takeIf { it > 0f }?.let { it.toInt().toString() },
                enabled = episode.availabilityState.allowsRating,
            )
        }
        val reportLabel = stringResource(com.playcine.smart.R.string.report)
        // When the episode is reported, the subtitle shows reportOptionsLabel and the trailing
        // text shows the mapped report status. Unreported episodes show only the label.
        TvServerActionRow(
            label = reportLabel,
            onClick = onReport,
            icon = Icons.Filled.Flag,
            subtitle = if (isReported) reportOptionsLabel else null,
            trailing = if (isReported) stringResource(reportStatusLabel(reportedStatus)) else null,
        )
        // This hint is shown beside the actions, not instead of them. The rows above stay enabled
        // for signed-out users.
        if (!isAuthenticated) {
            Text(
                stringResource(com.playcine.smart.R.string.login_first),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelMedium,
            )
        }
    }
}

/** Right sources pane: server list with the quality chips of the expanded server. */
@Composable
fun TvSourcesPane(
    servers: List<TvServer>,
    streams: List<VideoStream>,
    expandedIndex: Int?,
    showLanguages: Boolean,
    isPremiumStream: (VideoStream) -> Boolean,
    onServerSelect: (Int) -> Unit,
    onQualitySelect: (ExtractedVideo) -> Unit,
    onReport: () -> Unit,
    playbackEnabled: Boolean = true,
    modifier: Modifier = Modifier,
) {
    // The list state is remembered, so the scroll position survives recompositions, for example
    // when a server is expanded.
    val listState = rememberLazyListState()
    val firstQualityFocus = remember { FocusRequester() }
    // Keyed on expandedIndex and playbackEnabled, this runs again each time a different server is
    // expanded or playback becomes enabled. The chip row exists only for a WORKING server with at
    // least one video. runCatching keeps a request with no attached chip from crashing the effect.
    LaunchedEffect(expandedIndex, playbackEnabled) {
        if (expandedIndex == null || !playbackEnabled) return@LaunchedEffect
        runCatching { firstQualityFocus.requestFocus() }
        // The chip row may not be attached yet; try again after the next frame.
        withFrameNanos { }
        runCatching { firstQualityFocus.requestFocus() }
    }
    // The first server row gets this requester through the modifier set for index 0 below.
    val firstServerFocus = remember { FocusRequester() }
    // This flag limits the jump to the first server to one per time this pane stays in
    // composition. Later list changes or playback toggles then do not pull focus back to the top.
    // It is set even when the request fails.
    var hasTakenInitialFocus by remember { mutableStateOf(false) }
    // The key is servers.isEmpty() rather than the list itself. The effect therefore runs again
    // only when the list flips between empty and non-empty, not on every change to its contents.
    LaunchedEffect(servers.isEmpty(), playbackEnabled) {
        if (!hasTakenInitialFocus && servers.isNotEmpty() && playbackEnabled) {
            runCatching { firstServerFocus.requestFocus() }
            hasTakenInitialFocus = true
        }
    }
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = SERVERS_GUTTER, vertical = SERVERS_GUTTER),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // With no servers, the header is followed by NoSourcesState, which takes focus onto its
        // report button.
        if (servers.isEmpty()) {
            Text(
                stringResource(com.playcine.smart.R.string.select_server),
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleMedium,
            )
            NoSourcesState(onReport)
        } else {
            Text(
                stringResource(com.playcine.smart.R.string.select_server),
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleMedium,
            )
            // When playback is disabled, this error text appears. Every row and chip below is also
            // disabled, and both focus effects above skip their requests.
            if (!playbackEnabled) {
                Text(
                    stringResource(com.playcine.smart.R.string.episode_not_available),
                    color = MaterialTheme.colorScheme.error,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
            TvVerticalListPivotOverride {
                LazyColumn(
                    modifier = Modifier.fillMaxSize().tvFocusRestorer(),
                    state = listState,
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // Items are keyed by position. If servers are reordered, item state stays with
                    // the slot, not with the server.
                    for (index in servers.indices) {
                        item(key = "server_$index") {
                            val server = servers[index]
                            // Streams are matched to servers by index. getOrNull means a shorter
                            // streams list leaves the extra servers with no language, premium or
                            // embed marker.
                            val stream = streams.getOrNull(index)
                            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                                // The language tag is shown only when showLanguages is on and the
                                // stream's language is not blank.
                                val lang = stream?.lang?.takeIf { showLanguages && it.isNotBlank() }
                                ServerRow(
                                    server = server,
                                    language = lang,
                                    isPremium = stream != null && isPremiumStream(stream),
                                    isEmbed = stream != null && stream.isEmbed(),
                                    enabled = playbackEnabled,
                                    onClick = { onServerSelect(index) },
                                    modifier = if (index == 0) Modifier.focusRequester(firstServerFocus) else Modifier,
                                )
                                // Chips appear only under the expanded row and only when its
                                // status is WORKING. A null videos list becomes empty, which draws
                                // no chips and leaves firstQualityFocus unattached.
                                if (expandedIndex == index && server.status == ServerStatus.WORKING) {
                                    QualityChipRow(
                                        qualities = server.videos.orEmpty(),
                                        firstChipFocus = firstQualityFocus,
                                        onQualityClick = onQualitySelect,
                                        enabled = playbackEnabled,
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws one clickable server row. The name takes all space left after the optional language, embed
 * pill, premium badge and status indicator, and it ellipsizes on one line. On focus the container
 * fills with onSurface and the content switches to the surface colour. A focused scale of 1 keeps
 * the row at its normal size.
 */
@Composable
private fun ServerRow(
    server: TvServer,
    language: String?,
    isPremium: Boolean,
    isEmbed: Boolean,
    enabled: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val onSurface = MaterialTheme.colorScheme.onSurface
    Surface(
        onClick = onClick,
        modifier = modifier.fillMaxWidth(),
        enabled = enabled,
        shape = ClickableSurfaceDefaults.shape(RoundedCornerShape(12.dp)),
        colors = ClickableSurfaceDefaults.colors(
            containerColor = onSurface.copy(alpha = 0.06f),
            contentColor = onSurface.copy(alpha = 0.85f),
            focusedContainerColor = onSurface,
            focusedContentColor = MaterialTheme.colorScheme.surface,
        ),
        scale = ClickableSurfaceDefaults.scale(focusedScale = 1f),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 14.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text(
                server.name,
                modifier = Modifier.weight(1f),
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.bodyLarge,
            )
            language?.let {
                Text(it, maxLines = 1, style = MaterialTheme.typography.labelMedium)
            }
            // The embed marker is a pill drawn on the Text itself. The clip comes before
            // background, so the colour stays inside the circle shape.
            if (isEmbed) {
                Text(
                    stringResource(com.playcine.smart.R.string.source_embed),
                    modifier = Modifier
                        .clip(CircleShape)
                        .background(MaterialTheme.colorScheme.secondaryContainer)
                        .padding(horizontal = 10.dp, vertical = 3.dp),
                    color = MaterialTheme.colorScheme.onSecondaryContainer,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 1,
                    style = MaterialTheme.typography.labelMedium,
                )
            }
            if (isPremium) TvPremiumBadge()
            TvServerStatusIndicator(server)
        }
    }
}

/**
 * Wraps the quality chips onto as many lines as needed, indented 32dp under the server row. Only
 * the chip at index 0 takes firstChipFocus, which is the target of the focus effect in
 * TvSourcesPane.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun QualityChipRow(
    qualities: List<ExtractedVideo>,
    firstChipFocus: FocusRequester,
    onQualityClick: (ExtractedVideo) -> Unit,
    enabled: Boolean,
) {
    FlowRow(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 32.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        qualities.forEachIndexed { index, video ->
            QualityChip(
                video = video,
                onClick = { onQualityClick(video) },
                enabled = enabled,
                modifier = if (index == 0) Modifier.focusRequester(firstChipFocus) else Modifier,
            )
        }
    }
}

/**
 * Draws one pill-shaped chip with a play icon and the label qualityLabel builds from the video's
 * quality. On focus it switches to primary and onPrimary colours. A tap hands the whole
 * ExtractedVideo to the caller through onClick.
 */
@Composable
private fun QualityChip(
    video: ExtractedVideo,
    onClick: () -> Unit,
    enabled: Boolean,
    modifier: Modifier = Modifier,
) {
    val onSurface = MaterialTheme.colorScheme.onSurface
    Surface(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        shape = ClickableSurfaceDefaults.shape(CircleShape),
        colors = ClickableSurfaceDefaults.colors(
            containerColor = onSurface.copy(alpha = 0.08f),
            contentColor = onSurface.copy(alpha = 0.85f),
            focusedContainerColor = MaterialTheme.colorScheme.primary,
            focusedContentColor = MaterialTheme.colorScheme.onPrimary,
        ),
        scale = ClickableSurfaceDefaults.scale(focusedScale = 1f),
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 14.dp, vertical = 9.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            Icon(
                Icons.Filled.PlayArrow,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
            )
            Text(
                qualityLabel(video.quality),
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                style = MaterialTheme.typography.labelLarge,
            )
        }
    }
}

/**
 * Draws a shared clickable row for the info pane actions: an optional icon slot, a label with an
 * optional subtitle, and optional trailing text. When tint is given, it sets the container at 18%
 * alpha, the content colour and the focused container colour. Without it, the row uses onSurface
 * at 6% and 85%.
 */
@Composable
private fun TvServerActionRow(
    label: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    icon: ImageVector? = null,
    iconRes: Int? = null,
    subtitle: String? = null,
    trailing: String? = null,
    loading: Boolean = false,
    enabled: Boolean = true,
    tint: Color? = null,
) {
    val onSurface = MaterialTheme.colorScheme.onSurface
    Surface(
        onClick = onClick,
        modifier = modifier.fillMaxWidth(),
        enabled = enabled,
        shape = ClickableSurfaceDefaults.shape(RoundedCornerShape(12.dp)),
        colors = ClickableSurfaceDefaults.colors(
            containerColor = tint?.copy(alpha = 0.18f) ?: onSurface.copy(alpha = 0.06f),
            contentColor = tint ?: onSurface.copy(alpha = 0.85f),
            focusedContainerColor = tint ?: onSurface,
            focusedContentColor = MaterialTheme.colorScheme.surface,
        ),
        scale = ClickableSurfaceDefaults.scale(focusedScale = 1f),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // The icon slot is added only when there is something to draw. Its fixed 20dp box
            // keeps the 16dp spinner and the 20dp icons in the same position.
            if (icon != null || iconRes != null || loading) {
                Box(Modifier.size(20.dp), contentAlignment = Alignment.Center) {
                    // Order of precedence: loading first, then iconRes, then icon. The watched row
                    // passes both iconRes and loading, so during an update its spinner replaces
                    // the eye or watched icon.
                    when {
                        // The spinner reads LocalContentColor, which the Surface sets, so it
                        // follows the focused or unfocused content colour.
                        loading -> CircularProgressIndicator(
                            modifier = Modifier.size(16.dp),
                            color = LocalContentColor.current,
                            strokeWidth = 2.dp,
                        )
                        iconRes != null -> Icon(
                            painterResource(iconRes),
                            contentDescription = null,
                            modifier = Modifier.size(20.dp),
                        )
                        icon != null -> Icon(
                            icon,
                            contentDescription = null,
                            modifier = Modifier.size(20.dp),
                        )
                    }
                }
            }
            // The weighted column takes the space between the icon slot and the trailing text, so
            // long labels ellipsize instead of pushing the trailing text off the row.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(2.dp),
            ) {
                Text(
                    label,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.bodyMedium,
                )
                // The subtitle may take two lines. The info pane passes one only for a reported
                // episode, to show reportOptionsLabel.
                subtitle?.let {
                    Text(
                        it,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                        style = MaterialTheme.typography.labelSmall,
                    )
                }
            }
            // The trailing text is used for the user's score and the report status.
            trailing?.let {
                Text(
                    it,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.labelMedium,
                )
            }
        }
    }
}

/**
 * Maps a report status string to a label. Only "pending" and "in_progress" have their own labels.
 * Any other value, including null, falls back to the generic "reported" label.
 */
private fun reportStatusLabel(status: String?): Int = when (status) {
    "pending" -> R.string.tv_report_status_pending
    "in_progress" -> R.string.tv_report_status_in_progress
    else -> R.string.tv_report_status_reported
}

/**
 * Shows the access state as a tinted pill. The when has no else branch, so its three cases cover
 * every AccessDecision. Each case picks a label and one colour that is used for the text, the lock
 * icon and the faded background.
 */
@Composable
private fun AccessBadge(accessDecision: AccessDecision) {
    val (label, color) = when (accessDecision) {
        AccessDecision.Allowed -> R.string.tv_servers_ready to TvStatusWorking
        AccessDecision.NeedsAd -> com.playcine.smart.R.string.ad_to_unlock to TvStatusReady
        AccessDecision.NeedsPremium -> com.playcine.smart.R.string.premium to MaterialTheme.colorScheme.primary
    }
    // The background uses the same colour at 16% alpha, so the pill matches its text without
    // hiding it.
    Row(
        modifier = Modifier
            .background(color.copy(alpha = 0.16f), RoundedCornerShape(8.dp))
            .padding(horizontal = 10.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        // The lock icon is shown only for NeedsPremium. The other two states show text only.
        if (accessDecision == AccessDecision.NeedsPremium) {
            Icon(
                Icons.Filled.Lock,
                contentDescription = null,
                modifier = Modifier.size(14.dp),
                tint = color,
            )
        }
        Text(
            stringResource(label),
            color = color,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.labelMedium,
        )
    }
}

/**
 * Shows a star, the formatted average and, when known, the vote count. It returns before drawing
 * anything for a null or non-positive average, so callers don't need to check.
 */
@Composable
private fun EpisodeRatingLine(
    average: Float?,
    votes: Int?,
) {
    if (average == null || average <= 0f) return
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        Icon(
            Icons.Filled.Star,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = TvStatusReady,
        )
        Text(
            formatRatingAverage(average),
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.titleSmall,
        )
        // The vote count is shown only when positive. Null or zero votes leave just the star and
        // the average.
        votes?.takeIf { it > 0 }?.let {
            Text(
                stringResource(com.playcine.smart.R.string.global_rating_votes, it),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelMedium,
            )
        }
    }
}

/**
 * Builds the season and episode caption. It is composable only because it reads string resources.
 * It returns null for a null episode or a blank formatted number. Season 2 with number "5" uses
 * season_episode_format(2, "5"). A null or zero season uses episode_title("5").
 */
@Composable
fun episodeLine(episode: Episode?): String? {
    val number = episode?.formattedEpisodeNumber?.takeIf { it.isNotBlank() } ?: return null
    val season = episode.seasonNumber
    return if (season != null && season > 0) {
        stringResource(com.playcine.smart.R.string.season_episode_format, season, number)
    } else {
        stringResource(com.playcine.smart.R.string.episode_title, number)
    }
}

/**
 * Shown when a title has no servers: a warning icon, a message and a report button. Keyed on Unit,
 * the focus request runs once each time this state enters composition. This gives D-pad users a
 * focused target right away, and runCatching absorbs a failed request.
 */
@Composable
private fun NoSourcesState(onReport: () -> Unit) {
    val reportFocus = remember { FocusRequester() }
    LaunchedEffect(Unit) {
        runCatching { reportFocus.requestFocus() }
    }
    // fillMaxSize with centred arrangement places the warning in the middle of the space left
    // under the pane header.
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(
            Icons.Filled.Warning,
            contentDescription = null,
            modifier = Modifier.size(56.dp),
            tint = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            text = stringResource(com.playcine.smart.R.string.no_stream_available),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.titleMedium,
        )
        Spacer(modifier = Modifier.height(20.dp))
        Button(
            onClick = onReport,
            modifier = Modifier.focusRequester(reportFocus),
        ) {
            Text(stringResource(com.playcine.smart.R.string.report))
        }
    }
}
