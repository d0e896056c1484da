/*
 * Shows watch history as a four-column grid of continue-watching cards, or a focusable empty
 * message, under a header whose clear-all button exists only while there are entries. Choosing a
 * card resumes it; the card's other action stores the entry in selectedHistory, which opens a menu
 * to resume, open details or remove it. Clear-all asks for confirmation before the view model
 * clears the list. Focus is wired by hand: the shared grid requester is requested whenever
 * emptiness changes, the first row's Up goes to the clear-all button, and that button's Down
 * returns to the grid.
 */
package com.dorrorio.tv.history

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.tv.material3.Button
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Surface
import androidx.tv.material3.Text
import com.playcine.smart.R
import com.dorrorio.domain.model.history.History
import com.dorrorio.tv.home.composables.TvContinueWatchingCard
import com.dorrorio.tv.ui.components.TvConfirmDialog
import com.dorrorio.tv.ui.components.TvOptionDialog
import com.dorrorio.tv.ui.components.TvStripGridPadding
import com.dorrorio.tv.ui.focus.TvVerticalListPivotOverride
import com.dorrorio.tv.ui.focus.tvFocusEntryPoint

/**
 * Also decides which items count as the first row for Up navigation.
 */
private const val HISTORY_COLUMNS = 4

/**
 * Kept as a plain number and converted with .dp where used.
 */
private const val GUTTER = 48 // dp

/**
 * onOpen resumes an entry by id, type and episode; onBack is used only as the menu's details
 * action.
 */
@Composable
fun TvHistoryScreen(
    onBack: (Int, String) -> Unit,
    onOpen: (Int, String, Int?) -> Unit,
    modifier: Modifier = Modifier,
    model: TvHistoryViewModel = hiltViewModel()
) {
    val history by model.history.collectAsState()
    val selectedHistory = remember { mutableStateOf<History?>(null) }
    val showDeleteDialog = remember { mutableStateOf(false) }

    // Attached to whichever of the empty box and the grid is shown, so one request covers both.
    val gridFocus = remember { FocusRequester() }
    val headerFocus = remember { FocusRequester() }
    val gridState = rememberLazyGridState()
    // Keying the focus effect on this makes it run again when clear-all empties the list; the
    // header button then disappears and focus moves to the empty box.
    val isEmpty = history.isEmpty()

    // Request focus right away and once more after the next frame, when the content is laid out.
    LaunchedEffect(isEmpty) {
        // requestFocus throws while the requester is not yet attached to a laid-out node; the
        // failure is ignored and the post-frame attempt covers it.
        try {
            gridFocus.requestFocus()
        } catch (_: Throwable) {
        }
        withFrameNanos { }
        try {
            gridFocus.requestFocus()
        } catch (_: Throwable) {
        }
    }

    Surface(modifier = modifier.fillMaxSize()) {
        Box(Modifier.fillMaxSize()) {
            if (isEmpty) {
                EmptyHistory(gridFocus)
            } else {
                // The card's secondary action lands here and opens the menu.
                HistoryGrid(history, gridState, gridFocus, headerFocus, onOpen) { selectedHistory.value = it }
            }
            // Drawn after the grid, so the header sits above it in the Box.
            HistoryHeader(
                onClearAll = if (isEmpty) null else { { showDeleteDialog.value = true } },
                headerFocus = headerFocus,
                gridFocus = gridFocus
            )
        }
    }

    // The menu shows while an entry is selected; dismissing it or picking any action sets the
    // selection back to null.
    val selected = selectedHistory.value
    if (selected != null) {
        TvHistoryMenu(
            selected,
            onOpen,
            onBack,
            model::delete,
            { selectedHistory.value = null }
        )
    }

    if (showDeleteDialog.value) {
        // Cancel only closes the dialog and leaves the history as it is.
        TvConfirmDialog(
            stringResource(R.string.delete_history_title),
            stringResource(R.string.delete_history_message),
            stringResource(R.string.clear_all),
            {
                // The dialog is closed before the history is cleared.
                showDeleteDialog.value = false
                model.clearAll()
            },
            { showDeleteDialog.value = false },
            stringResource(R.string.cancel)
        )
    }
}

@Composable
private fun EmptyHistory(focusRequester: FocusRequester) {
    // Focusable so the screen still has a focus target with no cards; it uses the same padding as
    // the grid.
    Box(
        Modifier
            .fillMaxSize()
            .padding(TvStripGridPadding)
            .focusRequester(focusRequester)
            .focusable(),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = stringResource(R.string.empty_list),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyLarge
        )
    }
}

@Composable
private fun HistoryGrid(
    list: List<History>,
    state: LazyGridState,
    gridFocus: FocusRequester,
    headerFocus: FocusRequester,
    openItem: (Int, String, Int?) -> Unit,
    onDelete: (History) -> Unit
) {
    TvVerticalListPivotOverride {
        LazyVerticalGrid(
            columns = GridCells.Fixed(HISTORY_COLUMNS),
            modifier = Modifier
                .fillMaxSize()
                .tvFocusEntryPoint(gridFocus),
            state = state,
            contentPadding = TvStripGridPadding,
            verticalArrangement = Arrangement.spacedBy(20.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Keys are built from entry ids, so ids must be unique in the list, as lazy grid keys
            // must be; the keys let cards keep their identity when entries are removed.
            items(
                count = list.size,
                key = { index: Int -> "history_${list[index].id}" }
            ) { index: Int ->
                val item = list[index]
                // Indexes 0 to 3 form the first row and send Up to the header button, while index
                // 4 goes Up to the card above. The grid only shows when the list is not empty, so
                // the button is present then.
                TvContinueWatchingCard(
                    item,
                    { openHistoryItem(item, openItem) },
                    { notifyHistorySelected(onDelete, item) },
                    if (index < HISTORY_COLUMNS) Modifier.focusProperties { up = headerFocus } else Modifier
                )
            }
        }
    }
}

@Composable
private fun HistoryHeader(
    onClearAll: (() -> Unit)?,
    headerFocus: FocusRequester,
    gridFocus: FocusRequester
) {
    Row(
        Modifier
            .fillMaxWidth()
            .padding(start = GUTTER.dp, top = 88.dp, end = GUTTER.dp, bottom = 20.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(R.string.continue_watching),
            style = MaterialTheme.typography.headlineMedium
        )
        // Without a callback no button is drawn, so headerFocus is then attached to nothing.
        if (onClearAll != null) {
            Button(
                onClick = onClearAll,
                modifier = Modifier
                    .focusRequester(headerFocus)
                    .focusProperties { down = gridFocus }
            ) {
                Text(text = stringResource(R.string.clear_all))
            }
        }
    }
}

private fun openHistoryItem(item: History, openItem: (Int, String, Int?) -> Unit) {
    // Entries without a media id are not opened.
    val id = item.mediaId ?: return
    val type = item.mediaType.type
    // Example: episodeId 7 opens episode 7, while 0 or null opens the title without an episode.
    val episodeId = item.episodeId
    // An episode id of zero or less is passed as null, so only a positive id opens a specific
    // episode.
    openItem(id, type, if (episodeId != null && episodeId.toInt() > 0) episodeId else null)
}

/**
 * Only forwards the entry; the callback given from TvHistoryScreen stores it as the menu's
 * selection and deletes nothing.
 */
private fun notifyHistorySelected(onDelete: (History) -> Unit, item: History) {
    onDelete(item)
}

/**
 * The entries, in declaration order, are the menu options, each label read from its string
 * resource.
 */
private enum class TvHistoryAction(val labelRes: Int) {
    RESUME(R.string.resume),
    DETAILS(com.dorrorio.tv.R.string.tv_card_open),
    DELETE(com.dorrorio.tv.R.string.tv_card_remove),
}

/** Actions on one history entry: resume it, open its details or remove it. */
@Composable
internal fun TvHistoryMenu(
    entry: History,
    onOpen: (Int, String, Int?) -> Unit,
    onOpenDetails: (Int, String) -> Unit,
    onDelete: (History) -> Unit,
    onDismiss: () -> Unit,
) {
    TvOptionDialog(
        entry.mediaName,
        TvHistoryAction.entries,
        TvHistoryAction.RESUME,
        { action -> stringResource(action.labelRes) },
        { action ->
            onDismiss()
            // onDismiss runs first, clearing the selection so the menu closes before the action
            // navigates or removes.
            when (action) {
                TvHistoryAction.RESUME -> openHistoryItem(entry, onOpen)
                // Without a media id the details action does nothing.
                TvHistoryAction.DETAILS -> entry.mediaId?.let { onOpenDetails(it, entry.mediaType.type) }
                // Removal goes to the view model's delete.
                TvHistoryAction.DELETE -> onDelete(entry)
            }
        },
        onDismiss,
    )
}
