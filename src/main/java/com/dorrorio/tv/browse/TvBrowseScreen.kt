/*
 * Shows the browse view model's paged media as a six-column grid, with a top strip carrying the
 * title pill drawn over it in one Box. The grid and the strip each get the other's focus
 * requester, so focus can move between them. Both share one strip visibility state, which also
 * sets the grid's padding.
 */
package com.dorrorio.tv.browse

import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.paging.compose.collectAsLazyPagingItems
import com.dorrorio.tv.library.TvNoContentPlaceholder
import com.dorrorio.tv.ui.components.TvPagedMediaGrid
import com.dorrorio.tv.ui.components.TvStripPill
import com.dorrorio.tv.ui.components.TvTopStrip
import com.dorrorio.tv.ui.components.rememberTvStripVisibility
import com.dorrorio.tv.ui.components.tvStripGridPadding
import com.dorrorio.tv.ui.focus.rememberTvInitialFocus

private const val BROWSE_COLUMNS = 6

/** A home section, genre, network or collection as a paged poster grid under its title. */
@Composable
fun TvBrowseScreen(
    onMediaClick: (Int, String) -> Unit,
    modifier: Modifier = Modifier,
    viewModel: TvBrowseViewModel = hiltViewModel(),
) {
    val media = viewModel.media.collectAsLazyPagingItems()
    val stripFocusRequester = remember { FocusRequester() }
    val gridFocusRequester = rememberTvInitialFocus()
    val visibility = rememberTvStripVisibility()

    // The strip is drawn after the grid, so it sits above it.
    Box(modifier = modifier.fillMaxSize()) {
        // Long presses do nothing here, and an empty result shows the no-content placeholder.
        TvPagedMediaGrid(
            media,
            onMediaClick,
            columns = BROWSE_COLUMNS,
            state = rememberLazyGridState(),
            contentPadding = tvStripGridPadding(visibility),
            stripFocusRequester = stripFocusRequester,
            emptyContent = { TvNoContentPlaceholder() },
            onItemLongClick = {},
            gridFocusRequester = gridFocusRequester,
            visibility = visibility,
        )
        // The strip gets the grid's requester and a single pill with the view model's title.
        TvTopStrip(
            null,
            gridFocusRequester,
            visibility,
            Modifier.focusRequester(stripFocusRequester).focusGroup(),
            { lastTabModifier -> TvStripPill(viewModel.title, true, {}, lastTabModifier) },
        )
    }
}
