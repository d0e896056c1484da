/*
 * Shows the signed-in user's list as a paged six-column media grid beneath a top strip of tab,
 * filter and sort pills. Tab, filter and sort values are read from the view model's state flows,
 * and choices in the strip and its dialogs are sent back through the model's select calls. A
 * signed-out user sees a sign-in prompt in place of the grid and strip. A long press on a card
 * opens an action dialog, and one of its actions opens a watch-type picker. Focus moves between
 * the strip and the grid through two shared requesters, while the caller's focusOwner and
 * restoreFocus tie the screen to the surrounding navigation.
 */
package com.dorrorio.tv.mylist

import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.playcine.smart.R
import com.dorrorio.domain.model.mylist.MyListSortBy
import com.dorrorio.domain.model.mylist.WatchListType
import com.dorrorio.tv.ui.components.TvOptionDialog
import com.dorrorio.tv.ui.components.TvPagedMediaGrid
import com.dorrorio.tv.ui.components.TvSignInRequired
import com.dorrorio.tv.ui.components.TvSortDialog
import com.dorrorio.tv.ui.components.TvStripFilterPill
import com.dorrorio.tv.ui.components.TvStripPill
import com.dorrorio.tv.ui.components.TvStripSortPill
import com.dorrorio.tv.ui.components.TvTopStrip
import com.dorrorio.tv.ui.components.TvWatchTypePicker
import com.dorrorio.tv.ui.components.rememberTvStripVisibility
import com.dorrorio.tv.ui.components.tvStripGridPadding
import com.dorrorio.tv.ui.focus.tvFocusRestorer
import app.core.Media

/**
 * Column count handed to TvPagedMediaGrid.
 */
private const val MY_LIST_COLUMNS = 6

/**
 * Passed to the grid as its emptyContent.
 */
@Composable
internal fun EmptyList() {
    Text(
        text = stringResource(R.string.empty_list),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodyLarge,
    )
}

/**
 * onItemClick receives a media id and type. focusOwner is attached to whichever of the sign-in
 * prompt or the top strip is shown, and restoreFocus is the focus target above the screen.
 */
@Composable
fun TvMyListScreen(
    onItemClick: (Int, String) -> Unit,
    onBack: () -> Unit,
    focusOwner: FocusRequester,
    restoreFocus: FocusRequester,
    modifier: Modifier = Modifier,
    model: TvMyListViewModel = hiltViewModel(),
) {
    val isLoggedIn by model.isLoggedIn.collectAsState()
    val selectedTab by model.selectedTab.collectAsState()
    val filter by model.filter.collectAsState()
    val sort by model.sort.collectAsState()
    val media = model.media.collectAsLazyPagingItems()
    // The load made while signed out failed: once signed in, the list loads again.
    LaunchedEffect(isLoggedIn) { if (isLoggedIn && media.loadState.refresh is LoadState.Error) media.refresh() }
    // The strip and grid each receive the other's requester so focus can move between them.
    val stripFocusRequester = remember { FocusRequester() }
    val gridFocusRequester = remember { FocusRequester() }
    val gridState = rememberLazyGridState()
    // While true, the matching dialog below is composed; picking a value or dismissing resets it
    // to false.
    var sortMenu by remember { mutableStateOf(false) }
    var filterMenu by remember { mutableStateOf(false) }
    val visibility = rememberTvStripVisibility()
    val gridPadding = tvStripGridPadding(visibility)
    // Set by a long press on a card; while non-null, the card action dialog is shown.
    var selectedItem by remember { mutableStateOf<Media?>(null) }
    // Set only by the CHANGE_LIST action; while non-null, the watch-type picker is shown.
    var watchListPickerItem by remember { mutableStateOf<Media?>(null) }

    BoxWithConstraints(modifier = modifier.fillMaxSize()) {
        if (!isLoggedIn) {
            TvSignInRequired(
                onBack,
                Modifier
                    .focusRequester(focusOwner)
                    .focusProperties { up = restoreFocus }
                    .focusGroup(),
            )
            // This leaves only the BoxWithConstraints content, so the grid and strip are skipped,
            // but the dialog blocks after the box are still evaluated.
            return@BoxWithConstraints
        }

        Box(modifier = Modifier.fillMaxSize()) {
            TvPagedMediaGrid(
                media,
                onItemClick,
                columns = MY_LIST_COLUMNS,
                state = gridState,
                contentPadding = gridPadding,
                stripFocusRequester = stripFocusRequester,
                emptyContent = { EmptyList() },
                onItemLongClick = { item -> selectedItem = item },
                gridFocusRequester = gridFocusRequester,
                visibility = visibility,
            )

            // The strip carries both stripFocusRequester and focusOwner, so it can be focused from
            // the grid or from outside the screen.
            TvTopStrip(
                restoreFocus,
                gridFocusRequester,
                visibility,
                Modifier
                    .focusRequester(stripFocusRequester)
                    .focusRequester(focusOwner)
                    .tvFocusRestorer()
                    .focusGroup(),
                { lastTabModifier ->
                    model.tabs.forEach { tab ->
                        TvStripPill(
                            stringResource(tab.labelRes),
                            tab == selectedTab,
                            { model.selectTab(tab) },
                            // Only the last tab carries the strip's modifier.
                            if (tab == model.tabs.last()) lastTabModifier else Modifier,
                        )
                    }
                },
                { firstControlModifier ->
                    TvStripFilterPill(
                        stringResource(filter.labelRes),
                        { filterMenu = true },
                        firstControlModifier,
                    )
                    // Only the filter pill gets firstControlModifier; the sort pill is left on its
                    // default modifier.
                    TvStripSortPill(
                        stringResource(sort.labelRes()),
                        { sortMenu = true },
                    )
                },
            )
        }
    }

    // Every MyListSortBy entry is offered with the current sort preselected; a choice is sent to
    // the model before the dialog closes.
    if (sortMenu) {
        TvSortDialog(
            MyListSortBy.entries,
            sort,
            { value -> stringResource(value.labelRes()) },
            { value ->
                model.selectSort(value)
                sortMenu = false
            },
            { sortMenu = false },
        )
    }
    // The filter options come from model.filters rather than from every enum entry.
    if (filterMenu) {
        TvOptionDialog(
            stringResource(com.dorrorio.tv.R.string.tv_filter_type),
            model.filters,
            filter,
            { value -> stringResource(value.labelRes) },
            { value ->
                model.selectFilter(value)
                filterMenu = false
            },
            { filterMenu = false },
        )
    }

    // The action dialog starts on OPEN. selectedItem is cleared before the chosen action runs, so
    // the dialog closes whatever the choice.
    selectedItem?.let { item ->
        TvOptionDialog(
            item.name,
            TvCardAction.entries,
            TvCardAction.OPEN,
            { action -> stringResource(action.labelRes) },
            { action ->
                selectedItem = null
                when (action) {
                    TvCardAction.OPEN -> onItemClick(item.id, item.type)
                    // Moving the item into watchListPickerItem swaps the action dialog for the
                    // picker in a single recomposition.
                    TvCardAction.CHANGE_LIST -> watchListPickerItem = item
                    TvCardAction.REMOVE -> model.removeFromList(item)
                }
            },
            { selectedItem = null },
        )
    }

    // The picker starts from the selected tab's watchListType and falls back to NONE when the tab
    // has none.
    watchListPickerItem?.let { item ->
        TvWatchTypePicker(
            selectedTab.watchListType ?: WatchListType.NONE,
            false,
            { type ->
                watchListPickerItem = null
                // The picker is cleared before the new type is sent to the model.
                model.setWatchType(item, type)
            },
            { watchListPickerItem = null },
        )
    }
}
