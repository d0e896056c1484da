package com.dorrorio.tv.media.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Icon
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import coil.compose.AsyncImage
import com.playcine.smart.R
import com.dorrorio.domain.model.episode.Episode
import com.dorrorio.tv.media.TvEpisodeItem
import com.dorrorio.tv.ui.components.EpisodeBadgeRow
import com.dorrorio.tv.ui.components.EpisodeBadgeSlot
import com.dorrorio.tv.ui.components.TvCardShape
import com.dorrorio.tv.ui.components.TvDialogSurface
import com.dorrorio.tv.ui.components.TvReadMoreDialog
import com.dorrorio.tv.ui.components.TvReadMoreText
import com.dorrorio.tv.ui.components.episodeStillUrl
import com.dorrorio.tv.ui.components.rememberTvPlaceholder
import app.core.TvPlaceholderKind

@Composable
private fun episodeDetailCardContent(
    episode: Episode,
    slots: TvEpisodeCardSlots,
    label: String?,
    showPlayedState: Boolean,
) {
    Column {
        // At 16:9 the 260 dp width gives a still about 146 dp tall.
        Box(modifier = Modifier.width(EPISODE_CARD_WIDTH).aspectRatio(16f / 9f)) {
            val placeholder = rememberTvPlaceholder(TvPlaceholderKind.Backdrop)
            // The same placeholder covers loading, failure and a null model, so the still area is
            // never empty.
            AsyncImage(
                model = episodeStillUrl(episode, label, showPlayedState),
                contentDescription = episode.name,
                modifier = Modifier.fillMaxSize(),
                placeholder = placeholder,
                error = placeholder,
                fallback = placeholder,
            )
            // Darkens the lower part of the still so the number label stays readable.
            Box(
                modifier = Modifier.fillMaxSize().background(
                    Brush.verticalGradient(0f to Color.Transparent, 1f to Color.Black.copy(alpha = 0.8f))
                )
            )
            // Drawn after the gradient but before the label and badges, so only the image is
            // dimmed and the overlays stay at full contrast.
            if (episode.isWatched) {
                Box(modifier = Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.45f)))
            }
            val numberLabel = episodeNumberLabel(episode)
            if (numberLabel.isNotBlank()) {
                Text(
                    text = numberLabel,
                    modifier = Modifier.align(Alignment.BottomStart).padding(10.dp),
                    color = Color.White,
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.labelMedium,
                )
            }
            val rating = episode.rating
            if (rating != null) {
                TvEpisodeRatingBadge(
                    rating.average,
                    rating.user != null,
                    Modifier.align(Alignment.TopStart).padding(8.dp),
                )
            }
            if (episode.isWatched) {
                Icon(
                    painter = painterResource(R.drawable.ic_watched),
                    contentDescription = stringResource(R.string.watched),
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(8.dp)
                        .clip(CircleShape)
                        .background(Color.Black.copy(alpha = 0.55f))
                        .padding(horizontal = 6.dp, vertical = 4.dp)
                        .size(16.dp),
                    tint = Color.White,
                )
            }
        }
        Column(modifier = Modifier.padding(10.dp), verticalArrangement = Arrangement.spacedBy(EPISODE_TEXT_GAP)) {
            // minLines with an empty fallback keeps this row's height when the name is null, so
            // cards in a row line up.
            Text(
                text = episode.name ?: "",
                maxLines = 1,
                minLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.bodyMedium.copy(
                    fontWeight = FontWeight.SemiBold,
                    textDirection = TextDirection.Content,
                ),
            )
            Text(
                text = episodeMetadataLabel(episode),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                maxLines = 1,
                minLines = 1,
                style = MaterialTheme.typography.labelSmall,
            )
            // Always reserves two lines, even for a missing or blank overview, so card heights
            // stay equal.
            if (slots.overview) {
                // Trimmed so leading or trailing whitespace doesn't use up the two visible lines.
                val overview = episode.overview?.trim()
                Text(
                    text = overview ?: "",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    maxLines = 2,
                    minLines = 2,
                    overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.labelSmall.copy(textDirection = TextDirection.Content),
                )
            }
            if (slots.badges) {
                EpisodeBadgeSlot(episode)
            }
        }
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun TvEpisodeDetailsDialog(
    item: TvEpisodeItem,
    allowsWatch: Boolean,
    showResume: Boolean,
    requestFocus: Boolean,
    onWatched: () -> Unit,
    onPlay: () -> Unit,
    onRate: () -> Unit,
    onMore: () -> Unit,
    onOther: () -> Unit,
    onClose: () -> Unit,
    label: String? = null,
    showPlayedState: Boolean = false,
    hideOverview: Boolean = false,
) {
    val episode = item.episode
    val availability = episode.availabilityState
    val allowsPlayback = availability.allowsPlayback
    val allowsRating = availability.allowsRating
    // Passes the state the toggle would switch to, not the current one.
    val allowsWatchedState = availability.allowsWatchedState(!episode.isWatched)
    // Watched becomes the primary action only when playback is blocked, the caller allows watch
    // toggling, and the availability allows the target state.
    val watchedIsPrimary = !allowsPlayback && allowsWatch && allowsWatchedState
    // True when neither play nor watched can lead, so the actions must show some other primary
    // choice.
    val noPrimaryAction = !allowsPlayback && !watchedIsPrimary
    val focusRequester = remember { FocusRequester() }
    var expanded by remember { mutableStateOf(false) }
    // Keyed on expanded so focus is requested again when the read-more dialog closes and expanded
    // drops back to false. No request is made while that dialog is open.
    LaunchedEffect(expanded, requestFocus) {
        if (requestFocus && !expanded) {
            focusRequester.requestFocus()
        }
    }
    // The dialog is at most 85% of the window height.
    val maxDialogHeight = with(LocalDensity.current) {
        (LocalWindowInfo.current.containerSize.height * 0.85f).toDp()
    }
    // containerSize is in pixels and is converted to dp through the current density. For example,
    // 1080 px × 0.85 = 918 px, which is 459 dp at density 2.0.
    TvDialogSurface(onClose, Modifier.width(EPISODE_DIALOG_WIDTH).heightIn(max = maxDialogHeight)) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(24.dp),
            horizontalArrangement = Arrangement.spacedBy(20.dp),
            verticalAlignment = Alignment.Top,
        ) {
            Column(
                modifier = Modifier.width(EPISODE_DIALOG_STILL_WIDTH),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // At 240 dp wide the still is 135 dp tall. Clipping keeps the image and badge
                // inside the card shape.
                Box(modifier = Modifier.fillMaxWidth().aspectRatio(16f / 9f).clip(TvCardShape)) {
                    val placeholder = rememberTvPlaceholder(TvPlaceholderKind.Backdrop)
                    AsyncImage(
                        model = episodeStillUrl(episode, label, showPlayedState),
                        contentDescription = episode.name,
                        modifier = Modifier.fillMaxSize(),
                        placeholder = placeholder,
                        error = placeholder,
                        fallback = placeholder,
                    )
                    val rating = episode.rating
                    if (rating != null) {
                        TvEpisodeRatingBadge(
                            rating.average,
                            rating.user != null,
                            Modifier.align(Alignment.TopStart).padding(8.dp),
                        )
                    }
                }
                EpisodeBadgeRow(episode)
            }
            // Takes the width left in the row. For example, 760 − 48 padding − 240 still − 20 gap
            // = 452 dp.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                Text(
                    text = episodeDialogTitle(episode),
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.titleLarge,
                )
                // A blank label is skipped rather than shown, because an empty Text would still
                // add a 12 dp gap.
                val metadata = episodeMetadataLabel(episode).takeIf { it.isNotBlank() }
                if (metadata != null) {
                    Text(
                        text = metadata,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.labelMedium,
                    )
                }
                // Unlike the card, the dialog drops a blank or hidden overview completely.
                val overview = episode.overview?.takeIf { !hideOverview && it.isNotBlank() }
                if (overview != null) {
                    TvReadMoreText(
                        text = overview,
                        style = MaterialTheme.typography.bodyMedium.copy(textDirection = TextDirection.Content),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        maxLines = 5,
                        onExpand = { expanded = true },
                    )
                }
                // Buttons wrap onto further lines when they don't fit the text column width.
                FlowRow(
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    TvEpisodeDialogActions(
                        allowsPlayback,
                        showResume,
                        focusRequester,
                        onPlay,
                        allowsWatch,
                        allowsWatchedState,
                        item,
                        watchedIsPrimary,
                        onWatched,
                        allowsRating,
                        onRate,
                        onMore,
                        noPrimaryAction,
                        onOther,
                        episode,
                    )
                }
            }
        }
    }
    if (expanded) {
        // expanded is set only from TvReadMoreText, which appears only when an overview exists.
        // The empty fallback satisfies the non-null parameter.
        TvReadMoreDialog(
            title = episodeDialogTitle(episode),
            content = episode.overview ?: "",
            onDismiss = { expanded = false },
        )
    }
}

private val EPISODE_CARD_WIDTH = 260.dp

private val EPISODE_TEXT_GAP = 4.dp

private val EPISODE_DIALOG_WIDTH = 760.dp

private val EPISODE_DIALOG_STILL_WIDTH = 240.dp
