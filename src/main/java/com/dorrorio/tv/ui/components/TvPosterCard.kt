/*
 * Defines the data shown on a media card and two focusable TV cards that render it: a 2:3 poster
 * card and a 16:9 landscape card, with width constants for each. The poster card shares one
 * interaction source between the Card and a focus-state reader, so its meta chips fade in only
 * while it is focused. Long presses come from tvLongPress, which fires on the select keys but
 * leaves the event unconsumed, so the card's own click still follows. A latch armed by the long
 * press swallows that click, and both a fresh key press and loss of focus disarm it. The landscape
 * card has no long press and shows its rating at the top end rather than on focus.
 */
package com.dorrorio.tv.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import coil.compose.AsyncImage
import app.core.Media
import app.core.TvPlaceholderKind
import com.playcine.smart.R

/** Data shown by a poster card. */
data class TvPosterCard(
    val id: Int,
    val title: String,
    val imageUrl: String?,
    val type: String,
    val premium: Boolean,
    val ongoing: Boolean,
    val rating: Float?,
    val year: String?,
    val subtitle: String?,
    val backdropUrl: String? = null,
)

/** Width of a portrait (2:3) poster card. */
val TV_POSTER_WIDTH: Dp = 140.dp

/** Width of a landscape (16:9) card. */
val TV_LANDSCAPE_WIDTH: Dp = 260.dp

/**
 * Focusable 2:3 poster card: the poster image under a bottom gradient, a premium chip at the
 * top start, and a column at the bottom with the title and, while focused, the meta chips.
 *
 * A long press arms a [TvClickLatch] so that the click arriving with the same press's key
 * release is swallowed instead of firing [onClick] as well.
 */
@Composable
fun PosterCard(
    card: TvPosterCard,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    onLongClick: (() -> Unit)? = null,
) {
    // Passed to the Card so that the focus changes it emits reach collectIsFocusedAsState; an
    // unattached source would never report focus.
    val interactionSource = remember { MutableInteractionSource() }
    val focused by interactionSource.collectIsFocusedAsState()
    // Remembered so the armed flag lasts across recompositions between the long press and the
    // click that follows it.
    val clickLatch = remember { TvClickLatch() }
    // If focus is lost while armed, disarm so the latch can't swallow a new press later.
    LaunchedEffect(focused) {
        // Runs on each change of focused, including the first composition with focused false,
        // where it only clears an already clear flag.
        if (!focused) clickLatch.armed = false
    }
    // A long press arms the latch before running its action.
    val effectiveLongClick = onLongClick?.let {
        { clickLatch.armed = true; it() }
    }
    // Order in the chain matters: this preview handler sits before tvLongPress, so a new press
    // clears the latch before any long-press check can arm it again. When effectiveLongClick is
    // null, tvLongPress adds nothing, so the Menu key is not consumed either.
    val tvModifier = modifier
        .onPreviewKeyEvent {
            // A fresh key press starts a new gesture, so a latch left armed with no following
            // click is dropped.
            if (it.type == KeyEventType.KeyDown && it.nativeKeyEvent.repeatCount == 0) {
                // A repeatCount of 0 marks the first down event, while auto-repeat downs during a
                // hold have higher counts. Traced: holding select, the first down clears the
                // latch, a later repeat carrying the long-press flag arms it, and further repeats
                // leave it armed. The click on release is then swallowed.
                clickLatch.armed = false
            }
            // Returning false never consumes the event, so tvLongPress and the Card still see
            // every key.
            false
        }
        .tvLongPress(effectiveLongClick)

    Card(
            onClick = {
                // Swallow the click that follows a long press; otherwise run it.
                if (clickLatch.armed) {
                    // Only one click is swallowed per long press; clearing the flag here lets the
                    // next press click normally.
                    clickLatch.armed = false
                } else {
                    onClick()
                }
            },
            modifier = tvModifier,
            shape = CardDefaults.shape(TvCardShape),
            border = tvCardBorder(TvCardShape),
            interactionSource = interactionSource,
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(2f / 3f),
            ) {
                // The same painter serves for loading, failure and a null imageUrl, so a card
                // without a poster still shows the poster-shaped placeholder.
                val placeholder = rememberTvPlaceholder(TvPlaceholderKind.Poster)
                AsyncImage(
                    model = card.imageUrl,
                    contentDescription = card.title,
                    modifier = Modifier.fillMaxSize(),
                    placeholder = placeholder,
                    error = placeholder,
                    fallback = placeholder,
                )
                // Transparent over the top 55%, then darkening to 85% black at the bottom edge, so
                // the white title and chips stay readable on bright posters.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(
                            Brush.verticalGradient(
                                0f to Color.Transparent,
                                0.55f to Color.Transparent,
                                1f to Color.Black.copy(alpha = 0.85f),
                            ),
                        ),
                )
                // Drawn outside the focus-gated column, so the premium chip shows whether or not
                // the card is focused.
                if (card.premium) {
                    MetaChip(
                        stringResource(R.string.premium),
                        MaterialTheme.colorScheme.primary,
                        MaterialTheme.colorScheme.onPrimary,
                        Modifier
                            .align(Alignment.TopStart)
                            .padding(6.dp),
                    )
                }
                Column(
                    modifier = Modifier
                        .align(Alignment.BottomStart)
                        .fillMaxWidth()
                        .padding(8.dp),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                ) {
                    // Reads focused from the shared interaction source. The title below stays
                    // visible and moves up when the chips appear, because the column is anchored
                    // at the bottom.
                    AnimatedVisibility(
                        visible = focused,
                        enter = fadeIn(),
                        exit = fadeOut(),
                    ) {
                        Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                            if (card.ongoing) {
                                MetaChip(
                                    stringResource(R.string.ongoing),
                                    MaterialTheme.colorScheme.primary.copy(alpha = 0.75f),
                                    MaterialTheme.colorScheme.onPrimary,
                                )
                            }
                            Row(
                                horizontalArrangement = Arrangement.spacedBy(4.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                // A null rating, which toTvPosterCard produces for non-positive
                                // averages, leaves no chip.
                                card.rating?.let { RatingChip(it) }
                                // The mapper drops only blank years, so "0" is filtered here: a
                                // year of "0" or all spaces shows no chip, while a four-digit year
                                // does.
                                card.year?.takeIf { it.isNotBlank() && it != "0" }?.let {
                                    MetaChip(it, Color.Black.copy(alpha = 0.55f), Color.White)
                                }
                            }
                            // Unlike the year, a blank subtitle is not filtered here; blank values
                            // are dropped only by toTvPosterCard.
                            card.subtitle?.let {
                                MetaChip(
                                    it,
                                    MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.65f),
                                    MaterialTheme.colorScheme.onSurfaceVariant,
                                )
                            }
                        }
                    }
                    // Content text direction lays out right-to-left titles by their first strong
                    // character instead of the UI locale; long titles are cut to two lines with an
                    // ellipsis.
                    Text(
                        text = card.title,
                        color = Color.White,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = MaterialTheme.typography.bodyMedium.copy(
                            fontWeight = FontWeight.SemiBold,
                            textDirection = TextDirection.Content,
                        ),
                    )
                }
            }
    }
}

/**
 * Wider (16:9) landscape card: the backdrop image with the title over a bottom gradient,
 * a premium chip at the top start and, if [showRating], the rating chip at the top end.
 */
@Composable
fun TvLandscapeCard(
    card: TvPosterCard,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    showRating: Boolean = true,
) {
    // No long-press support here: clicks go straight to onClick and no key handler is added.
    Card(
            onClick = onClick,
            modifier = modifier,
            shape = CardDefaults.shape(TvCardShape),
            border = tvCardBorder(TvCardShape),
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(16f / 9f),
            ) {
                val placeholder = rememberTvPlaceholder(TvPlaceholderKind.Backdrop)
                // Loads backdropUrl, which defaults to null; a card built without it shows the
                // backdrop placeholder as the fallback.
                AsyncImage(
                    model = card.backdropUrl,
                    contentDescription = card.title,
                    modifier = Modifier.fillMaxSize(),
                    placeholder = placeholder,
                    error = placeholder,
                    fallback = placeholder,
                )
                // A full-height fade to 80% black, unlike the poster card's gradient, which stays
                // clear above 55%.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(
                            Brush.verticalGradient(
                                0f to Color.Transparent,
                                1f to Color.Black.copy(alpha = 0.8f),
                            ),
                        ),
                )
                if (card.premium) {
                    MetaChip(
                        stringResource(R.string.premium),
                        MaterialTheme.colorScheme.primary,
                        MaterialTheme.colorScheme.onPrimary,
                        Modifier
                            .align(Alignment.TopStart)
                            .padding(6.dp),
                    )
                }
                // The rating sits at the top end and is always visible, since this card has no
                // focus-gated meta column.
                if (showRating) {
                    card.rating?.let {
                        RatingChip(
                            it,
                            Modifier
                                .align(Alignment.TopEnd)
                                .padding(6.dp),
                        )
                    }
                }
                Text(
                    text = card.title,
                    modifier = Modifier
                        .align(Alignment.BottomStart)
                        .fillMaxWidth()
                        .padding(10.dp),
                    color = Color.White,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = MaterialTheme.typography.titleSmall.copy(
                        fontWeight = FontWeight.SemiBold,
                        textDirection = TextDirection.Content,
                    ),
                )
            }
    }
}

/**
 * Maps a domain [Media] to a TV card. Blank years and subtitles and non-positive ratings are
 * dropped; the landscape image falls back from the TV backdrop to the regular backdrop and
 * then to the poster.
 */
fun Media.toTvPosterCard(): TvPosterCard =
    TvPosterCard(
        id,
        name,
        posterPath,
        type,
        premium,
        ongoing,
        rating?.average?.takeIf { it > 0f },
        releaseYear.takeIf { it.isNotBlank() },
        subtitle?.takeIf { it.isNotBlank() },
        backdropPathTv ?: backdropPath ?: posterPath,
    )
