/*
 * Shows the genre tiles of the search screen as a fixed-column lazy grid of cards, each showing an
 * image and a name, with an optional full-width retry pill before them. Clicking a card passes its
 * id and name to the caller. Each card's focus properties are set from its index in the genre
 * list, so the first row moves up to one requester and the first column moves sideways to another.
 */
package com.dorrorio.tv.search

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import coil.compose.AsyncImage
import com.dorrorio.domain.model.genres.Genre
import com.dorrorio.tv.ui.components.TvStripFilterPill
import com.dorrorio.tv.ui.components.tvCardBorder
import com.playcine.smart.R

/**
 * The key is the genre id alone, so every id in the list must be unique, since lazy grids reject
 * duplicate keys. The signature matches the (index, item) key lambda that itemsIndexed expects.
 */
internal fun genreItemKey(index: Int, genre: Genre): Any = genre.id

// The retry item spans the whole row.
internal fun LazyGridItemSpanScope.genreItemSpan(): GridItemSpan = GridItemSpan(maxLineSpan)

/**
 * Genre cards (16:9 image and name); the first row leads up to [topBarFocus] and the first column
 * sideways to [keyboardFocus]. [showRetry] puts a full-width retry pill above the cards.
 */
@Composable
fun TvGenreGrid(
    genres: List<Genre>,
    showRetry: Boolean,
    columns: Int,
    keyboardFocus: FocusRequester,
    topBarFocus: FocusRequester,
    onGenreClick: (genreId: Int, genreName: String) -> Unit,
    onRetry: () -> Unit,
) {
    // Read once per composition; in a right-to-left layout the first column sits at the right
    // edge, so the sideways exit becomes "right" instead of "left".
    val rtl = LocalLayoutDirection.current == LayoutDirection.Rtl
    // The 88 dp top padding matches the keyboard pane's top padding in TvSearchScreen, so the
    // cards line up with the query line.
    LazyVerticalGrid(
        columns = GridCells.Fixed(columns),
        contentPadding = PaddingValues(start = 8.dp, top = 88.dp, end = 48.dp, bottom = 48.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // The pill is a separate item, and itemsIndexed numbers the genres from 0, so showing it
        // does not change which cards count as first row or first column.
        if (showRetry) {
            item(span = { genreItemSpan() }) {
                TvStripFilterPill(stringResource(R.string.retry), onRetry)
            }
        }
        itemsIndexed(genres, key = ::genreItemKey) { index, genre ->
            Card(
                onClick = { onGenreClick(genre.id, genre.name) },
                modifier = Modifier.focusProperties {
                    // columns must be positive, because zero makes index % columns throw.
                    if (index < columns) up = topBarFocus
                    // For example, with columns = 3, cards 0, 1 and 2 move up to topBarFocus, and
                    // cards 0, 3 and 6 move sideways to keyboardFocus.
                    if (index % columns == 0) {
                        if (rtl) right = keyboardFocus else left = keyboardFocus
                    }
                },
                shape = CardDefaults.shape(),
                border = tvCardBorder(),
            ) {
                Column {
                    // The image has no content description because the name below it is shown as
                    // text.
                    AsyncImage(
                        model = genre.image,
                        contentDescription = null,
                        modifier = Modifier.fillMaxWidth().aspectRatio(16f / 9f),
                    )
                    // Long names are cut to two lines with an ellipsis, so every card's height
                    // stays bounded.
                    Text(
                        text = genre.name,
                        modifier = Modifier.padding(12.dp),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = MaterialTheme.typography.titleSmall,
                    )
                }
            }
        }
    }
}
