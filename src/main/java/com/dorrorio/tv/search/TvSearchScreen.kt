/*
 * Builds the TV search screen as a row of three parts: a 1 dp focus anchor, an animated keyboard
 * pane, and a content area that shows either the genre grid or the search results. Query, results,
 * loading flag, history and genres are collected from the view model's flows, and typed keys and
 * history picks are sent back to it. The keyboard's expanded state is shared between the two
 * sides. Any focus entering the content area collapses the keyboard and widens the grid, while
 * focus landing on the anchor raises a request counter. Each new count starts an effect that
 * expands the pane again and retries focusing the keyboard frame by frame.
 */
package com.dorrorio.tv.search

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.tv.material3.ClickableSurfaceDefaults
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Surface
import androidx.tv.material3.Text
import com.dorrorio.tv.R
import com.dorrorio.tv.ui.components.TvGridCenterBox
import com.dorrorio.tv.ui.components.TvKeyboard
import com.dorrorio.tv.ui.components.TvKeyboardReentry
import com.dorrorio.tv.ui.components.TvMediaGrid
import com.dorrorio.tv.ui.focus.tvFocusEntryPoint
import com.dorrorio.tv.ui.focus.tvFocusRestorer
import app.core.Media

/** Result grid columns while the keyboard pane is shown and while it is collapsed. */
private const val RESULTS_COLUMNS = 4
private const val RESULTS_COLUMNS_WIDE = 6

/** Fixed width of the keyboard column. */
private val KEYBOARD_PANE_WIDTH = 364.dp

/** Frames to retry focusing the keyboard after it has been expanded. */
private const val KEYBOARD_FOCUS_ATTEMPTS = 12

/**
 * Shorter queries show the prompt and never reach the loading or results states. For example, "a"
 * shows the prompt, while "ab" moves on.
 */
private const val MIN_QUERY_LENGTH = 2

/**
 * mediaAccentFocus is handed to the keyboard, to the genre grid as its upward exit, and to the
 * media grid. onSearchMoreClick is given to the row as its focus entry point.
 */
@Composable
fun TvSearchScreen(
    onMediaClick: (mediaId: Int, mediaType: String) -> Unit,
    onGenreClick: (genreId: Int, genreName: String) -> Unit,
    onSearchMoreClick: FocusRequester,
    mediaAccentFocus: FocusRequester,
    modifier: Modifier = Modifier,
    viewModel: TvSearchViewModel = hiltViewModel(),
) {
    val query by viewModel.query.collectAsState()
    val results by viewModel.results.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    val history by viewModel.history.collectAsState()
    val genres by viewModel.genres.collectAsState()
    val genresFailed by viewModel.genresFailed.collectAsState()
    // Despite its name, this requester is attached to the anchor, and both grids receive it as the
    // target for moving sideways out of their first column.
    val firstResultFocus = remember { FocusRequester() }
    // Attached to the content Box and also passed to TvKeyboard, so keyboard navigation can jump
    // into the content area.
    val recentSearchFocus = remember { FocusRequester() }
    val keyboardReentry = remember { TvKeyboardReentry(FocusRequester()) }
    // The grid state is kept here rather than in ResultsPane, so the scroll position outlives the
    // media grid leaving composition while the prompt or spinner is shown.
    val gridState = rememberLazyGridState()
    var keyboardExpanded by rememberSaveable { mutableStateOf(true) }
    // This counter is used as the effect key; each increment cancels any effect still running and
    // starts a fresh one.
    var enterKeyboardRequests by remember { mutableIntStateOf(0) }

    // Expands the keyboard and retries focusing it frame by frame until the request succeeds.
    LaunchedEffect(enterKeyboardRequests) {
        // The counter starts at 0, so the first composition does not pull focus into the keyboard.
        if (enterKeyboardRequests == 0) return@LaunchedEffect
        // Expanding first makes AnimatedVisibility compose the pane. The keyboard's requester is
        // only attached after a frame, and requesting focus before that throws, which runCatching
        // absorbs.
        keyboardExpanded = true
        // This allows at most KEYBOARD_FOCUS_ATTEMPTS frames (12). If every attempt fails, the
        // pane stays expanded and focus is left where it was.
        repeat(KEYBOARD_FOCUS_ATTEMPTS) {
            withFrameNanos { }
            if (runCatching { keyboardReentry.focusRequester.requestFocus() }.isSuccess) {
                // After the first success it waits one more frame and requests focus again,
                // ignoring any failure, so focus is set once more after that frame.
                withFrameNanos { }
                runCatching { keyboardReentry.focusRequester.requestFocus() }
                return@LaunchedEffect
            }
        }
    }

    val isRtl = LocalLayoutDirection.current == LayoutDirection.Rtl
    // The keyboard slides in from and out to the leading edge.
    val slideOffset: (Int) -> Int = { fullWidth -> if (isRtl) fullWidth else -fullWidth }

    Surface(modifier = modifier.fillMaxSize()) {
        // The anchor comes first, so it sits on the leading edge. When the keyboard is collapsed,
        // it is the only focus target on that side of the content.
        Row(modifier = Modifier.fillMaxSize().tvFocusEntryPoint(onSearchMoreClick)) {
            KeyboardPaneAnchor(
                focusRequester = firstResultFocus,
                onFocused = { enterKeyboardRequests++ },
            )

            // The pane slides in while it widens from the start edge, and slides out while it
            // shrinks back there, so the content beside it reflows during the animation.
            AnimatedVisibility(
                visible = keyboardExpanded,
                enter = slideInHorizontally(initialOffsetX = slideOffset) +
                    expandHorizontally(expandFrom = Alignment.Start),
                exit = slideOutHorizontally(targetOffsetX = slideOffset) +
                    shrinkHorizontally(shrinkTowards = Alignment.Start),
            ) {
                KeyboardPane(
                    query = query,
                    history = history,
                    showHistory = viewModel.historyEnabled,
                    onCharInput = viewModel::appendChar,
                    onBackspace = viewModel::backspace,
                    onClear = viewModel::clearQuery,
                    onHistorySelected = viewModel::submitHistoryQuery,
                    reentry = keyboardReentry,
                    recentSearchFocus = recentSearchFocus,
                    mediaAccentFocus = mediaAccentFocus,
                )
            }

            // The Box takes the remaining width after the anchor and the pane.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxSize()
                    .focusRequester(recentSearchFocus)
                    .onFocusChanged { focusState ->
                        if (focusState.hasFocus) {
                            // hasFocus is also true when a descendant holds focus, so moving onto
                            // any card or chip in here collapses the keyboard. That changes the
                            // results grid from 4 to 6 columns and the genre grid from 3 to 5.
                            keyboardExpanded = false
                        }
                    }
                    .tvFocusRestorer()
                    .focusGroup(),
            ) {
                // When the genres flag is off, an empty query falls through to ResultsPane, which
                // shows the prompt because 0 is below MIN_QUERY_LENGTH.
                if (query.isEmpty() && viewModel.searchGenresEnabled) {
                    // genresFailed becomes showRetry, and the retry pill calls loadGenres. The 3/5
                    // column counts are written inline here rather than taken from the
                    // RESULTS_COLUMNS constants.
                    TvGenreGrid(
                        genres,
                        genresFailed,
                        if (keyboardExpanded) 3 else 5,
                        firstResultFocus,
                        mediaAccentFocus,
                        onGenreClick,
                        viewModel::loadGenres,
                    )
                } else {
                    // A click first stores the current query in history and then navigates, so
                    // only searches that led to a pick are recorded.
                    ResultsPane(
                        query = query,
                        results = results,
                        isLoading = isLoading,
                        gridState = gridState,
                        columns = if (keyboardExpanded) RESULTS_COLUMNS else RESULTS_COLUMNS_WIDE,
                        firstResultFocus = firstResultFocus,
                        mediaAccentFocus = mediaAccentFocus,
                        onMediaClick = { mediaId, mediaType ->
                            viewModel.addToHistory(query)
                            onMediaClick(mediaId, mediaType)
                        },
                    )
                }
            }
        }
    }
}

@Composable
private fun KeyboardPane(
    query: String,
    history: List<String>,
    showHistory: Boolean,
    onCharInput: (Char) -> Unit,
    onBackspace: () -> Unit,
    onClear: () -> Unit,
    onHistorySelected: (String) -> Unit,
    reentry: TvKeyboardReentry,
    recentSearchFocus: FocusRequester,
    mediaAccentFocus: FocusRequester,
) {
    // The pane is a fixed 364 dp wide. After 48 dp start and 24 dp end padding, its content gets
    // 292 dp.
    Column(
        modifier = Modifier
            .width(KEYBOARD_PANE_WIDTH)
            .fillMaxHeight()
            .padding(start = 48.dp, top = 88.dp, end = 24.dp, bottom = 32.dp),
    ) {
        QueryLine(query)
        Spacer(Modifier.height(16.dp))
        TvKeyboard(
            onCharInput,
            onBackspace,
            onClear,
            Modifier.tvFocusRestorer(),
            recentSearchFocus,
            mediaAccentFocus,
            reentry = reentry,
        )
        // The recent searches row appears only when history is enabled and has entries. weight(1f,
        // fill = false) caps it to the leftover height without stretching it.
        if (showHistory && history.isNotEmpty()) {
            Spacer(Modifier.height(20.dp))
            RecentSearches(
                history = history,
                onHistoryClick = onHistorySelected,
                modifier = Modifier.weight(1f, fill = false),
            )
        }
    }
}

/** Thin focusable strip on the leading edge that reopens the keyboard when it gains focus. */
@Composable
private fun KeyboardPaneAnchor(
    focusRequester: FocusRequester,
    onFocused: () -> Unit,
) {
    // The anchor is 1 dp wide, so it is effectively invisible. It still takes part in focus search
    // because it is focusable.
    Box(
        modifier = Modifier
            .fillMaxHeight()
            .width(1.dp)
            .focusRequester(focusRequester)
            .onFocusChanged { focusState ->
                if (focusState.isFocused) {
                    // isFocused is true only for the anchor itself, so each time focus lands on it
                    // the counter rises once.
                    onFocused()
                }
            }
            .focusable(),
    )
}

@Composable
private fun QueryLine(query: String) {
    // An empty query shows the hint in the dimmer onSurfaceVariant colour. Content text direction
    // lets a left-to-right query read correctly inside a right-to-left layout.
    val label = if (query.isEmpty()) stringResource(R.string.tv_search_hint) else query
    val style = MaterialTheme.typography.headlineSmall.copy(
        fontWeight = FontWeight.Medium,
        textDirection = TextDirection.Content,
    )
    val color = if (query.isEmpty()) {
        MaterialTheme.colorScheme.onSurfaceVariant
    } else {
        MaterialTheme.colorScheme.onSurface
    }
    Text(
        text = label,
        modifier = Modifier.fillMaxWidth(),
        color = color,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = style,
    )
}

@Composable
private fun RecentSearches(
    history: List<String>,
    onHistoryClick: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    val listState = rememberLazyListState()
    Column(modifier = modifier) {
        Text(
            text = stringResource(com.playcine.smart.R.string.recent_searches),
            modifier = Modifier.padding(bottom = 8.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelLarge,
        )
        // Focus moving into the row is handled by tvFocusRestorer, and the row is grouped for
        // focus as one unit.
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .tvFocusRestorer()
                .focusGroup(),
            state = listState,
            horizontalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            // Each term is its own key, so history entries must be distinct strings.
            items(history, key = { it }) { term ->
                HistoryChip(
                    text = term,
                    onClick = { onHistoryClick(term) },
                )
            }
        }
    }
}

@Composable
private fun HistoryChip(
    text: String,
    onClick: () -> Unit,
) {
    val textColor = MaterialTheme.colorScheme.onSurface
    // When unfocused, the chip is transparent with text at 80% alpha. When focused, the colours
    // invert to an onSurface container with surface-coloured text.
    Surface(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        shape = ClickableSurfaceDefaults.shape(shape = RoundedCornerShape(8.dp)),
        colors = ClickableSurfaceDefaults.colors(
            containerColor = Color.Transparent,
            contentColor = textColor.copy(alpha = 0.8f),
            focusedContainerColor = textColor,
            focusedContentColor = MaterialTheme.colorScheme.surface,
        ),
    ) {
        Text(
            text = text,
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.bodyMedium.copy(textDirection = TextDirection.Content),
        )
    }
}

@Composable
private fun ResultsPane(
    query: String,
    results: List<Media>,
    isLoading: Boolean,
    gridState: LazyGridState,
    columns: Int,
    firstResultFocus: FocusRequester,
    mediaAccentFocus: FocusRequester,
    onMediaClick: (mediaId: Int, mediaType: String) -> Unit,
) {
    // The branch order matters. The length check comes first, so shortening a query below two
    // characters shows the prompt even if old results are still held.
    when {
        query.length < MIN_QUERY_LENGTH -> {
            TvGridCenterBox {
                StateText(stringResource(R.string.tv_search_prompt))
            }
        }

        // The spinner appears only while nothing is held, so earlier results stay visible while a
        // new search runs.
        isLoading && results.isEmpty() -> {
            TvGridCenterBox {
                CircularProgressIndicator()
            }
        }

        // Reached when loading has finished or results are held empty, and the query is long
        // enough.
        results.isEmpty() -> {
            TvGridCenterBox {
                StateText(stringResource(com.playcine.smart.R.string.no_results))
            }
        }

        else -> {
            // The padding matches TvGenreGrid's, so switching between the two keeps the grid's
            // edges in place. Items are looked up with getOrNull, while keys index results
            // directly.
            TvMediaGrid(
                results.size,
                { index: Int -> results.getOrNull(index) },
                onMediaClick,
                Modifier,
                columns,
                gridState,
                PaddingValues(start = 8.dp, top = 88.dp, end = 48.dp, bottom = 48.dp),
                mediaAccentFocus,
                firstResultFocus,
                { index: Int -> results[index].id },
            )
        }
    }
}

@Composable
private fun StateText(text: String) {
    // This text is shared by the prompt and the no-results states, and drawn in the muted
    // onSurfaceVariant colour.
    Text(
        text = text,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.titleMedium,
    )
}
