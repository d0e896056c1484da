/*
 * Shows the library as tabs under a top strip. The view model's flows are collected into Compose
 * state, and the selected tab picks one of two grids: a fixed five-column lazy grid of network
 * cards, or a six-column paged media grid. The strip is drawn over the grid and holds the tab
 * pills and, off the networks tab, genre-filter and sort pills. Those pills only set local flags,
 * and the flags open dialogs whose choices go back to the view model. One shared visibility value
 * sets both the strip and the grid padding.
 */
package com.dorrorio.tv.library

import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import coil.compose.AsyncImage
import com.dorrorio.domain.model.genres.Genre
import com.dorrorio.domain.model.networks.Network
import com.dorrorio.tv.ui.components.TvOptionDialog
import com.dorrorio.tv.ui.components.TvPagedMediaGrid
import com.dorrorio.tv.ui.components.TvSortDialog
import com.dorrorio.tv.ui.components.TvStripFilterPill
import com.dorrorio.tv.ui.components.TvStripPill
import com.dorrorio.tv.ui.components.TvStripSortPill
import com.dorrorio.tv.ui.components.TvTopStrip
import com.dorrorio.tv.ui.components.rememberTvStripVisibility
import com.dorrorio.tv.ui.components.tvCardBorder
import com.dorrorio.tv.ui.components.tvStripGridPadding
import com.dorrorio.tv.ui.focus.tvFocusRestorer

/**
 * Column count for the paged media grid on every tab except networks.
 */
private const val LIBRARY_COLUMNS = 6
/**
 * Column count for the networks grid.
 */
private const val NETWORK_COLUMNS = 5

/**
 * Forwards a tab pill press to the view model, and selectedTab then follows whatever the view
 * model publishes.
 */
internal fun onTabSelected(viewModel: TvLibraryViewModel, tab: TvLibraryTab) = viewModel.selectTab(tab)

/**
 * The library tab: movies, series, animes (sorted and filtered by genre) or networks, each as a
 * paged grid under a strip of tabs. A network opens its titles.
 */
@Composable
fun TvLibraryScreen(
    onMediaClick: (Int, String) -> Unit,
    onNetworkClick: (Int, String) -> Unit,
    contentFocus: FocusRequester,
    topBarFocus: FocusRequester,
    modifier: Modifier = Modifier,
    viewModel: TvLibraryViewModel = hiltViewModel(),
) {
    val selectedTab by viewModel.selectedTab.collectAsState()
    val sort by viewModel.sort.collectAsState()
    val genres by viewModel.genres.collectAsState()
    val genre by viewModel.genre.collectAsState()
    val genresFailed by viewModel.genresFailed.collectAsState()
    val media = viewModel.media.collectAsLazyPagingItems()
    val networks = viewModel.networks.collectAsLazyPagingItems()
    // Attached to the strip and handed to the media grid, so the grid can reach the strip through
    // it.
    val stripFocusRequester = remember { FocusRequester() }
    // Attached to whichever grid is shown and handed to the strip, so one requester covers both
    // grids.
    val gridFocusRequester = remember { FocusRequester() }
    // Remembered above the tab switch, so the media grid's scroll position survives a visit to the
    // networks tab.
    val gridState = rememberLazyGridState()
    val visibility = rememberTvStripVisibility()
    // Derived from the strip's visibility and applied to both grids, so content moves with the
    // strip.
    val gridPadding = tvStripGridPadding(visibility)
    // Plain remember rather than rememberSaveable, so an open dialog is closed again after a
    // configuration change.
    var sortMenu by remember { mutableStateOf(false) }
    var genreMenu by remember { mutableStateOf(false) }

    // The grid comes first and the strip last, so the strip is drawn on top of the grid.
    Box(modifier = modifier.fillMaxSize()) {
        if (selectedTab == TvLibraryTab.NETWORKS) {
            LazyVerticalGrid(
                columns = GridCells.Fixed(NETWORK_COLUMNS),
                modifier = Modifier.fillMaxSize().focusRequester(gridFocusRequester).tvFocusRestorer(),
                contentPadding = gridPadding,
                verticalArrangement = Arrangement.spacedBy(20.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                // peek reads a slot without triggering a page load, and an unloaded slot gets the
                // key -index - 1 (index 0 gives -1, index 4 gives -5). Placeholder keys therefore
                // stay negative and distinct. networks[index] does register the access, and a slot
                // that is still null renders nothing.
                items(networks.itemCount, key = { index -> networks.peek(index)?.id ?: -index - 1 }) { index ->
                    networks[index]?.let { network ->
                        networkCardEntry(network, { onNetworkClick(network.id, network.name) }, Modifier)
                    }
                }
            }
        } else {
            // Long clicks are ignored here, and an empty result shows the no-content placeholder.
            TvPagedMediaGrid(
                media,
                onMediaClick,
                columns = LIBRARY_COLUMNS,
                state = gridState,
                contentPadding = gridPadding,
                stripFocusRequester = stripFocusRequester,
                emptyContent = { TvNoContentPlaceholder() },
                onItemLongClick = {},
                gridFocusRequester = gridFocusRequester,
                visibility = visibility,
            )
        }

        // The strip's modifier carries both stripFocusRequester and contentFocus, so a caller
        // requesting contentFocus lands in the strip. focusGroup keeps the strip's pills together
        // as one focus group, and only the last tab pill gets lastTabModifier.
        TvTopStrip(
            topBarFocus,
            gridFocusRequester,
            visibility,
            Modifier
                .focusRequester(stripFocusRequester)
                .focusRequester(contentFocus)
                .tvFocusRestorer()
                .focusGroup(),
            { lastTabModifier ->
                viewModel.tabs.forEach { tab ->
                    TvStripPill(
                        stringResource(tab.labelRes),
                        tab == selectedTab,
                        { onTabSelected(viewModel, tab) },
                        if (tab == viewModel.tabs.last()) lastTabModifier else Modifier,
                    )
                }
            },
            { firstControlModifier ->
                if (selectedTab != TvLibraryTab.NETWORKS) {
                    // A failed genre load turns the filter into its retry.
                    TvStripFilterPill(
                        genres.find { it.id == genre }?.name ?: stringResource(com.dorrorio.tv.R.string.tv_filter_all),
                        { if (genresFailed) viewModel.loadGenres() else genreMenu = true },
                        firstControlModifier,
                    )
                    // The pill shows the current sort's label and only raises the flag that opens
                    // the sort dialog.
                    TvStripSortPill(stringResource(sort.labelRes), { sortMenu = true })
                }
            },
        )
    }

    if (sortMenu) {
        // Offers every TvLibrarySort entry with the current sort preselected.
        TvSortDialog(
            TvLibrarySort.entries,
            sort,
            { value -> stringResource(value.labelRes) },
            { value ->
                viewModel.selectSort(value)
                // The sort is sent to the view model before the dialog closes.
                sortMenu = false
            },
            { sortMenu = false },
        )
    }
    // If the stored genre id matches no loaded genre, find returns null. The dialog then
    // preselects the all-genres entry, just as the pill shows the all label.
    if (genreMenu) {
        // null stands for all genres.
        TvOptionDialog(
            stringResource(com.dorrorio.tv.R.string.tv_filter_type),
            listOf<Genre?>(null) + genres,
            genres.find { it.id == genre },
            { value -> value?.name ?: stringResource(com.dorrorio.tv.R.string.tv_filter_all) },
            { value ->
                viewModel.selectGenre(value?.id)
                // The dialog closes after any choice, including all genres, which sends a null id.
                genreMenu = false
            },
            { genreMenu = false },
        )
    }
}

/** A network's logo and name. */
@Composable
internal fun networkCardEntry(network: Network, onClick: () -> Unit, modifier: Modifier) {
    // One clickable card per network, which calls back with the network's id and name.
    Card(onClick = onClick, modifier = modifier, shape = CardDefaults.shape(), border = tvCardBorder()) {
        Column {
            // ContentScale.Fit inside a padded 16:9 box shows the whole logo whatever its shape.
            // No content description is set because the name is shown in the text below.
            AsyncImage(
                model = network.logoPath,
                contentDescription = null,
                modifier = Modifier.fillMaxWidth().aspectRatio(16f / 9f).padding(16.dp),
                contentScale = ContentScale.Fit,
            )
            // The name is cut to one line with an ellipsis, so every card in the grid keeps the
            // same height.
            Text(
                text = network.name,
                modifier = Modifier.padding(12.dp),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.titleSmall,
            )
        }
    }
}
