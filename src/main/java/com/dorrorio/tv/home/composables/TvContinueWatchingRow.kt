/*
 * Draws the "continue watching" row of the TV home screen: a title, then a lazy horizontal list
 * with one card per history entry and a trailing "view all" card. Each history card shows the
 * cover under a dark gradient, a remaining-time badge, a progress bar, and a title line built by
 * cardTitle. A click calls the resume callback and a long press calls the secondary callback. A
 * per-card TvClickLatch, cleared on focus loss, swallows the click that follows a long press.
 */
package com.dorrorio.tv.home.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.Icon
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import coil3.compose.AsyncImage
import com.playcine.smart.R
import com.dorrorio.domain.model.history.History
import com.dorrorio.domain.model.media.MediaType
import com.dorrorio.tv.ui.components.TvClickLatch
import com.dorrorio.tv.ui.components.tvCardBorder
import com.dorrorio.tv.ui.components.TvCardShape
import com.dorrorio.tv.ui.components.tvLongPress
import com.dorrorio.tv.ui.components.rememberTvPlaceholder
import com.dorrorio.tv.ui.focus.tvFocusRestorer
import app.core.TvPlaceholderKind
import app.core.formatDuration
import java.text.DecimalFormat

/**
 * Shared by the history cards and the "view all" card so every card in the row has the same width.
 * History cards treat CARD_HEIGHT as a minimum, while the "view all" card uses it as a fixed
 * height.
 */
val CARD_WIDTH: Dp = 300.dp
val CARD_HEIGHT: Dp = 236.dp
/**
 * Used both as the title's start padding and as the row's horizontal content padding, so the title
 * lines up with the first card.
 */
private val GUTTER: Dp = 48.dp

@Composable
fun TvContinueWatchingRow(
    history: List<History>,
    onResume: (History) -> Unit,
    onSecondaryAction: (History) -> Unit,
    onShowAllClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column {
        Text(
            text = stringResource(R.string.continue_watching),
            modifier = Modifier.padding(start = GUTTER, bottom = 12.dp),
            style = MaterialTheme.typography.titleLarge,
        )
        // The caller's modifier goes on the LazyRow, not on the outer Column, so it does not
        // affect the title.
        LazyRow(
            modifier = modifier.tvFocusRestorer(),
            contentPadding = PaddingValues(horizontal = GUTTER),
                horizontalArrangement = Arrangement.spacedBy(16.dp)) {
            // Each key is "history_" plus the entry id, so entries must have distinct ids, since
            // lazy lists reject duplicate keys. An entry whose id renders as "show_all" would also
            // collide with the trailing card's key.
            items(
                items = history,
                key = { entry -> "history_${entry.id}" },
            ) { entry ->
                TvContinueWatchingCard(history = entry, onResumeClick = { onResume(entry) }, onSecondaryClick = { onSecondaryAction(entry) }, modifier = Modifier.width(CARD_WIDTH).heightIn(min = CARD_HEIGHT))
            }
            // Appended after every entry, so an empty history still shows a row holding only this
            // card.
            item(key = "history_show_all") {
                TvShowAllCard(onShowAllClick = onShowAllClick)
            }
        }
    }
}

@Composable
fun TvContinueWatchingCard(
    history: History,
    onResumeClick: () -> Unit,
    onSecondaryClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The Card and the focus observer share this source, so focused tracks this card's own focus
    // state.
    val interactionSource = remember { MutableInteractionSource() }
    val focused by interactionSource.collectIsFocusedAsState()
    val clickLatch = remember { TvClickLatch() }
    // A long press arms the latch so the click that follows it is swallowed; losing focus disarms it.
    LaunchedEffect(focused) {
        if (!focused) clickLatch.armed = false
    }

    // If the latch is armed, this click belongs to a finished long press: it is consumed and the
    // latch is disarmed. Otherwise the entry resumes.
    Card(onClick = {
            if (clickLatch.armed) {
                clickLatch.armed = false
            } else {
                onResumeClick()
            }
        }, modifier = modifier.tvLongPress {
            // Arming happens before the secondary callback, so the click that ends the same press
            // finds the latch set.
            clickLatch.armed = true
            onSecondaryClick()
        }, shape = CardDefaults.shape(shape = TvCardShape), border = tvCardBorder(TvCardShape), interactionSource = interactionSource) {
        Column {
            // The card width fixes this area's height. At CARD_WIDTH of 300dp the image is
            // 168.75dp tall, and the text block sits below it.
            Box(modifier = Modifier.fillMaxWidth().aspectRatio(16f / 9f)) {
                // One placeholder covers loading, failure and a null cover URL.
                val placeholder = rememberTvPlaceholder(TvPlaceholderKind.Backdrop)
                AsyncImage(
                    model = history.coverUrl,
                    contentDescription = history.mediaName,
                    modifier = Modifier.fillMaxSize(),
                    placeholder = placeholder,
                    error = placeholder,
                    fallback = placeholder,
                )
                // Drawn after the image so it sits on top of it. It fades from clear at the top to
                // 75% black at the bottom, behind the white badge and the progress bar.
                Box(modifier = Modifier.fillMaxSize().background(brush = Brush.verticalGradient(0f to Color.Transparent, 1f to Color.Black.copy(alpha = 0.75f))))
                // A negative remaining time is clamped to zero before formatting, so the badge
                // never shows a negative duration.
                val remainingText = history.remainingMillis.coerceAtLeast(0L).formatDuration()
                Text(
                    text = stringResource(R.string.timer_remaining, remainingText),
                    modifier = Modifier
                        .align(Alignment.BottomStart)
                        .padding(start = 8.dp, bottom = 10.dp)
                        .background(Color.Black.copy(alpha = 0.55f), RoundedCornerShape(6.dp))
                        .padding(horizontal = 8.dp, vertical = 3.dp),
                    color = Color.White,
                    fontWeight = FontWeight.Medium,
                    style = MaterialTheme.typography.labelSmall,
                )
                // progressPercentage is read as 0–100 and scaled to a fraction. For example, 45
                // gives 0.45, 130 is clamped to 1 and -5 to 0. The badge's 10dp bottom padding
                // keeps it above this 4dp bar.
                LinearProgressIndicator(
                    progress = { (history.progressPercentage / 100f).coerceIn(0f, 1f) },
                    modifier = Modifier.fillMaxWidth().height(4.dp).align(Alignment.BottomCenter),
                    color = MaterialTheme.colorScheme.primary,
                    trackColor = Color.White.copy(alpha = 0.25f),
                    strokeCap = StrokeCap.Butt,
                    gapSize = 0.dp,
                    drawStopIndicator = {},
                )
            }
            Column(modifier = Modifier.fillMaxWidth().padding(10.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                val starterName = cardTitle(history)
                // One line with a middle ellipsis keeps both the start of the media name and the
                // trailing episode label visible. Content text direction lets right-to-left names
                // lay out correctly.
                Text(
                    text = starterName,
                    color = MaterialTheme.colorScheme.onSurface,
                    overflow = TextOverflow.MiddleEllipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.bodyMedium.copy(textDirection = TextDirection.Content),
                )
                Text(
                    text = stringResource(R.string.completed_template, history.progress),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
        }
    }
}

@Composable
private fun TvShowAllCard(onShowAllClick: () -> Unit) {
    // Unlike history cards, which may grow past CARD_HEIGHT, this card is fixed at exactly
    // CARD_HEIGHT.
    Card(onClick = onShowAllClick, modifier = Modifier.width(CARD_WIDTH).height(CARD_HEIGHT), shape = CardDefaults.shape(shape = TvCardShape), border = tvCardBorder(TvCardShape)) {
        Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
            // No content description, because the text label below already describes the card.
            Icon(painter = painterResource(R.drawable.ic_more_horizontal_24), contentDescription = null, tint = Color.White, modifier = Modifier.size(36.dp))
            Text(text = stringResource(R.string.home_view_all))
        }
    }
}

// Media name in bold, followed by the season/episode label for series and anime.
@Composable
private fun cardTitle(history: History): AnnotatedString {
    return buildAnnotatedString {
        withStyle(SpanStyle(fontWeight = FontWeight.SemiBold)) {
            append(history.mediaName)
        }
        // Only anime and series get an episode label. Other media types show the name alone.
        val shouldShowSeries = history.mediaType == MediaType.ANIME || history.mediaType == MediaType.SERIE
        // The "#.#" pattern drops a zero fraction and keeps at most one decimal, so 12 becomes
        // "12" and 7.5 stays "7.5". The decimal separator follows the default locale.
        val progressLabel = history.episodeNumber?.let { DecimalFormat("#.#").format(it.toFloat()) }
        // A series entry with no episode number shows only its name.
        if (shouldShowSeries && progressLabel != null) {
            withStyle(SpanStyle(color = MaterialTheme.colorScheme.primary)) {
                // A missing season number is shown as season 1.
                append(stringResource(R.string.watch_history_episode_format, (history.seasonNumber ?: 1).toString(), progressLabel))
            }
        }
    }
}
