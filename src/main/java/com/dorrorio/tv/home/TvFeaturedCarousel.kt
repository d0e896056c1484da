/*
 * Shows the featured items of one home section as a single hero panel: the item at the saved index
 * is drawn over its cropped backdrop with a dark gradient, a logo or title, a metadata line, an
 * overview and three buttons. The index changes on Left/Right key presses and on a timed advance
 * that runs only while nothing inside the panel holds focus, wrapping at either end. Favourite and
 * watch-list state come from the shared FeaturedStateHolder by item id. The list button stores the
 * clicked item so the watch-type picker can report its choice through onWatchTypeSelected.
 */
package com.dorrorio.tv.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.outlined.FavoriteBorder
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Button
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import app.core.FeaturedItem
import coil.compose.AsyncImage
import com.dorrorio.domain.model.media.MediaType
import com.dorrorio.domain.model.mylist.WatchListType
import com.dorrorio.tv.home.composables.FeaturedStateHolder
import com.dorrorio.tv.home.composables.isQrOpenableLink
import com.dorrorio.tv.ui.components.TvWatchTypePicker
import com.dorrorio.tv.ui.components.iconRes
import com.dorrorio.tv.ui.components.labelRes
import com.playcine.smart.R
import kotlinx.coroutines.delay

/**
 * The RowScope receiver means this label can only be called inside a Row.
 */
@Composable internal fun RowScope.watchNowButton() { Text(text = stringResource(R.string.watch_now_button)) }

/**
 * Fixed height of the whole panel; the backdrop and the gradient both use matchParentSize, so they
 * fill exactly this box.
 */
private val HERO_HEIGHT = 420.dp

/**
 * Hero carousel of the featured section: one item at a time over its backdrop, Left/Right move
 * between items and, when enabled, the next item follows after [autoScrollDuration] ms while the
 * carousel holds no focus. Favourite and list buttons need sign-in; their state comes from
 * [stateHolder], which the view model updates optimistically.
 */
@Composable
internal fun TvFeaturedCarousel(
    items: List<FeaturedItem>,
    stateHolder: FeaturedStateHolder,
    enableAutoScroll: Boolean,
    autoScrollDuration: Long,
    isLoggedIn: Boolean,
    onOpen: (Int, String) -> Unit,
    onFavoriteClick: (Int, String) -> Unit,
    onWatchTypeSelected: (Int, String, WatchListType) -> Unit,
    onSignInRequired: () -> Unit,
    onLinkClick: (String) -> Unit,
    topBarFocusRequester: FocusRequester,
    modifier: Modifier = Modifier,
) {
    // Saved across recreation, so it can outlive a change in items; the clamp below keeps it
    // usable.
    var index by rememberSaveable { mutableIntStateOf(0) }
    // Tracks whether the panel or any child has focus, as set by onFocusChanged on the outer Box;
    // true stops the timed advance.
    var hasFocus by remember { mutableStateOf(false) }
    // Non-null while the watch-type picker is open; it holds the item that was on screen when the
    // list button was clicked, not whatever is shown later.
    var pickerFor by remember { mutableStateOf<FeaturedItem?>(null) }
    // Clamping keeps a stale index in range, e.g. a saved index of 4 with three items shows item
    // 2. An empty list has no valid index, so callers must pass at least one item.
    val item = items[index.coerceIn(items.indices)]
    // Items without a type are treated as movies; this string goes to onOpen and onFavoriteClick.
    val type = item.type ?: MediaType.MOVIE.type
    // State is looked up by item id, with the item's own watch type and favourite flag passed
    // along; reading it through a delegate makes the buttons recompose when the holder changes it.
    val state by stateHolder.getState(item.id, item.watchType, item.isFavorite)

    // The effect exists only while these conditions hold, so gaining focus removes it and cancels
    // a pending delay. Because it is keyed on index, every change, manual or timed, restarts the
    // full wait.
    if (enableAutoScroll && items.size > 1 && !hasFocus) {
        LaunchedEffect(index) {
            delay(autoScrollDuration)
            // Wraps past the end: with three items, index 2 becomes 0.
            index = (index + 1) % items.size
        }
    }

    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(HERO_HEIGHT)
            .onFocusChanged { hasFocus = it.hasFocus }
            .onPreviewKeyEvent {
                // Only KeyDown counts, so one press moves one item. With fewer than two items the
                // event is not consumed and normal focus navigation gets it. As a preview handler
                // this runs before the focused button, so with two or more items Left and Right
                // change the item rather than moving focus between the buttons.
                if (it.type != KeyEventType.KeyDown || items.size < 2) return@onPreviewKeyEvent false
                when (it.key) {
                    Key.DirectionRight -> { index = (index + 1) % items.size; true }
                    // Adding the size first keeps the result non-negative: index 0 with three
                    // items becomes (0 - 1 + 3) % 3 = 2.
                    Key.DirectionLeft -> { index = (index - 1 + items.size) % items.size; true }
                    else -> false
                }
            },
    ) {
        AsyncImage(
            model = item.backdropPath,
            contentDescription = null,
            modifier = Modifier.matchParentSize(),
            contentScale = ContentScale.Crop,
        )
        // Black at 85% on the start edge fading to transparent, drawn over the backdrop and under
        // the text column.
        Box(
            Modifier
                .matchParentSize()
                .background(Brush.horizontalGradient(listOf(Color.Black.copy(alpha = 0.85f), Color.Transparent))),
        )
        Column(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .padding(start = 48.dp, bottom = 32.dp)
                .width(560.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // The logo needs both the flag and a path; otherwise the title text is shown, which is
            // empty when the title is null.
            if (item.enableLogo && item.logoPath != null) {
                AsyncImage(model = item.logoPath, contentDescription = item.title, modifier = Modifier.height(96.dp))
            } else {
                Text(text = item.title.orEmpty(), maxLines = 2, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.displaySmall)
            }
            // Null parts are dropped and the rest joined with a middle dot; only the first four
            // characters of the release date are kept. For example, a null date with genre Drama
            // and quality HD gives "Drama · HD". With all three null the line is empty and skipped
            // below.
            val meta = listOfNotNull(item.releaseDate?.take(4), item.genre, item.quality).joinToString(" · ")
            if (meta.isNotEmpty()) Text(text = meta, style = MaterialTheme.typography.labelLarge)
            item.overview?.let {
                Text(text = it, maxLines = 3, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.bodyMedium)
            }
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                // Shared by all three buttons so that Up from any of them goes to the top bar.
                val up = Modifier.focusProperties { this.up = topBarFocusRequester }
                // A featured item with an openable link shows it as a QR code; the others open
                // their details.
                Button(
                    onClick = { item.customLink?.trim()?.takeIf(::isQrOpenableLink)?.let(onLinkClick) ?: onOpen(item.id, type) },
                    modifier = up,
                ) { watchNowButton() }
                // Signed-out users are sent to sign-in instead of toggling the favourite.
                Button(
                    onClick = { if (isLoggedIn) onFavoriteClick(item.id, type) else onSignInRequired() },
                    modifier = up,
                ) {
                    // The favourite flag is an integer; only 1 shows the filled heart, and any
                    // other value shows the outline.
                    Icon(
                        imageVector = if (state.isFavorite == 1) Icons.Filled.Favorite else Icons.Outlined.FavoriteBorder,
                        contentDescription = stringResource(R.string.favorite),
                    )
                }
                // A null or absent watch type maps to NONE, which still gives the button an icon
                // and a label.
                val watchType = state.watchType?.let(WatchListType::fromString) ?: WatchListType.NONE
                // Opening the picker only stores the item; the dialog itself is composed after the
                // Box.
                Button(
                    onClick = { if (isLoggedIn) pickerFor = item else onSignInRequired() },
                    modifier = up,
                ) {
                    Icon(painterResource(watchType.iconRes()), contentDescription = null, modifier = Modifier.size(20.dp))
                    Text(text = stringResource(watchType.labelRes()), modifier = Modifier.padding(start = 8.dp))
                }
            }
        }
    }

    // The type is taken from the picked item, not the one on screen, because the index can move
    // while the picker is open.
    pickerFor?.let { picked ->
        val pickedType = picked.type ?: MediaType.MOVIE.type
        // The preselected value is read with peek on the picked id and falls back to NONE; the
        // second argument is true only for movies.
        TvWatchTypePicker(
            stateHolder.peek(picked.id)?.watchType?.let(WatchListType::fromString) ?: WatchListType.NONE,
            pickedType == MediaType.MOVIE.type,
            { watchType ->
                pickerFor = null
                // The picker is closed before the choice is forwarded; dismissing it just clears
                // pickerFor.
                onWatchTypeSelected(picked.id, pickedType, watchType)
            },
            { pickerFor = null },
        )
    }
}
