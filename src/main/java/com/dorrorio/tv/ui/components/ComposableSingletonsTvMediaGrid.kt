/*
 * Lays out posters in a lazy grid with a fixed number of columns, in two forms. One reads items by
 * index from any source. The other is driven by a paging list and also shows loading, error and
 * empty states. In both, a click passes the item's id and type to the caller. Cards whose index is
 * below `columns` (the first row) have their up direction pointed at a requester supplied by the
 * caller. The paged form decides between its states before it builds any grid, and adds a
 * full-width retry row when a later page fails.
 */
package com.dorrorio.tv.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.itemKey
import androidx.tv.material3.Button
import androidx.tv.material3.Text
import app.core.Media
import com.dorrorio.tv.ui.focus.tvFocusRestorer
import com.playcine.smart.R

/**
 * Poster grid over a list of [count] items read through [itemAt]. The first row goes up to
 * [upFocus]; [firstItemFocus] sits on the first card.
 */
@Composable
fun TvMediaGrid(
    count: Int,
    itemAt: (Int) -> Media?,
    onMediaClick: (Int, String) -> Unit,
    modifier: Modifier,
    columns: Int,
    gridState: LazyGridState,
    contentPadding: PaddingValues,
    upFocus: FocusRequester?,
    firstItemFocus: FocusRequester?,
    key: (Int) -> Any,
) {
    LazyVerticalGrid(
        columns = GridCells.Fixed(columns),
        modifier = modifier.tvFocusRestorer(),
        state = gridState,
        contentPadding = contentPadding,
        verticalArrangement = Arrangement.spacedBy(20.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        items(count, key = key) { index ->
            val media = itemAt(index) ?: return@items
            PosterCard(
                media.toTvPosterCard(),
                onClick = { onMediaClick(media.id, media.type) },
                modifier = Modifier
                    .then(if (index == 0 && firstItemFocus != null) Modifier.focusRequester(firstItemFocus) else Modifier)
                    .then(if (index < columns && upFocus != null) Modifier.focusProperties { up = upFocus } else Modifier),
            )
        }
    }
}

/**
 * Paged poster grid under a [TvTopStrip]: a spinner while the first page loads, a retry button
 * if it fails, [emptyContent] when there is nothing, else the cards (first row up to the strip).
 * A failed later page shows a retry button under the cards.
 */
@Composable
fun TvPagedMediaGrid(
    items: LazyPagingItems<Media>,
    onItemClick: (Int, String) -> Unit,
    columns: Int,
    state: LazyGridState,
    contentPadding: PaddingValues,
    stripFocusRequester: FocusRequester,
    emptyContent: @Composable () -> Unit,
    onItemLongClick: (Media) -> Unit,
    gridFocusRequester: FocusRequester,
    visibility: TvStripVisibility,
) {
    val refresh = items.loadState.refresh
    when {
        // Order matters here. All three first branches need zero items, and loading is checked
        // before error, which is checked before empty. A refresh that fails while items are
        // already loaded therefore keeps the grid on screen.
        items.itemCount == 0 && refresh is LoadState.Loading -> TvGridCenterBox { CircularProgressIndicator() }
        items.itemCount == 0 && refresh is LoadState.Error -> TvGridCenterBox { RetryButton(items::retry) }
        items.itemCount == 0 -> emptyContent()
        else -> LazyVerticalGrid(
            columns = GridCells.Fixed(columns),
            modifier = Modifier.focusRequester(gridFocusRequester).tvFocusRestorer(),
            state = state,
            contentPadding = contentPadding,
            verticalArrangement = Arrangement.spacedBy(20.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // Keys join type and id, so type "movie" with id 42 gives "movie-42". Items of
            // different types that share an id still get different keys.
            items(items.itemCount, key = items.itemKey { "${it.type}-${it.id}" }) { index ->
                val media = items[index] ?: return@items
                PosterCard(
                    media.toTvPosterCard(),
                    onClick = { onItemClick(media.id, media.type) },
                    modifier = Modifier
                        .tvStripCell(visibility, index / columns)
                        .then(if (index < columns) Modifier.focusProperties { up = stripFocusRequester } else Modifier),
                    onLongClick = { onItemLongClick(media) },
                )
            }
            // Only append errors are handled here; refresh errors are handled by the branches
            // above.
            if (items.loadState.append is LoadState.Error) {
                // `maxLineSpan` makes the retry cell fill a whole row, so it sits centred under
                // the last cards.
                item(span = { GridItemSpan(maxLineSpan) }) { TvGridCenterBox { RetryButton(items::retry) } }
            }
        }
    }
}

@Composable
private fun RetryButton(onRetry: () -> Unit) {
    // Shared by both retry spots, which pass `items::retry`.
    Button(onClick = onRetry) { Text(stringResource(R.string.retry)) }
}
