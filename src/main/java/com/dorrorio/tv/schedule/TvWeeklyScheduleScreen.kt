/*
 * Shows a TV weekly schedule: the entry composable collects the view model's state and picks a
 * loading box, an error panel with a retry button, or the schedule content. The schedule content
 * keeps the selected day index and shows either an empty placeholder or a six-column poster grid
 * for that day, with a strip of day pills drawn over it. Shared FocusRequesters tie the pieces
 * together: the selected pill asks for focus on entry, the grid's first row moves up to the strip,
 * and the strip is given the content requester. Clicking a poster passes the item's schedulableId
 * and type to onNavigate.
 */
package com.dorrorio.tv.schedule

import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import com.playcine.smart.R
import com.dorrorio.domain.model.schedule.ScheduleItem
import com.dorrorio.tv.ui.components.PosterCard
import com.dorrorio.tv.ui.components.TvGridCenterBox
import com.dorrorio.tv.ui.components.TvPosterCard
import com.dorrorio.tv.ui.components.TvStripPill
import com.dorrorio.tv.ui.components.TvStripVisibility
import com.dorrorio.tv.ui.components.TvTopStrip
import com.dorrorio.tv.ui.components.rememberTvStripVisibility
import com.dorrorio.tv.ui.components.tvStripCell
import com.dorrorio.tv.ui.components.tvStripGridPadding
import com.dorrorio.tv.ui.focus.TvVerticalListPivotOverride
import com.dorrorio.tv.ui.focus.rememberTvInitialFocus
import com.dorrorio.tv.ui.focus.tvFocusEntryPoint
import com.dorrorio.tv.ui.focus.tvFocusRestorer
import java.time.format.TextStyle
import java.util.Locale

@Composable
fun TvWeeklyScheduleScreen(
    onNavigate: (contentId: Int, type: String) -> Unit,
    modifier: Modifier = Modifier,
    onBack: () -> Unit = {},
    viewModel: TvWeeklyScheduleViewModel = hiltViewModel(),
) {
    // When the schedule is disabled, nothing is drawn and onBack runs once from an effect rather
    // than during composition; the early return also skips collecting state.
    if (!viewModel.scheduleEnabled) {
        LaunchedEffect(Unit) { onBack() }
        return
    }
    val state by viewModel.uiState.collectAsState()

    BackgroundTV(modifier = modifier.fillMaxSize()) {
        // Binding the state to s lets the Success branch pass it on with its smart-cast type.
        when (val s = state) {
            is TvWeeklyScheduleUiState.Loading -> TvGridCenterBox {
                LoadingContent()
            }

            is TvWeeklyScheduleUiState.Error -> ErrorState(
                onRetry = { viewModel.load() },
            )

            is TvWeeklyScheduleUiState.Success -> ScheduleContent(s, onNavigate)
        }
    }
}

@Composable
private fun ScheduleContent(
    state: TvWeeklyScheduleUiState.Success,
    onNavigate: (contentId: Int, type: String) -> Unit,
) {
    val today = state.todayIndex
    // rememberSaveable keeps the chosen day across recreation, and todayIndex is read only when
    // the value is first created, so a later Success with another todayIndex leaves the selection
    // where it is.
    var selectedDayIndex by rememberSaveable { mutableIntStateOf(today) }
    val tabsFocus = remember { FocusRequester() }
    val selectedDayFocus = remember { FocusRequester() }
    // requestFocus can throw while the selected pill is not yet attached to a focus node, so each
    // try is wrapped; waiting one frame gives the strip a chance to compose and lay out before the
    // second try.
    LaunchedEffect(Unit) {
        // Request focus now and once more after the next frame.
        try {
            selectedDayFocus.requestFocus()
        } catch (e: Throwable) {
        }
        withFrameNanos { }
        try {
            selectedDayFocus.requestFocus()
        } catch (e: Throwable) {
        }
    }
    val contentFocus = remember { FocusRequester() }
    val gridState = rememberLazyGridState()

    // A saved index past the end of a shorter days list falls back to the first day; Success must
    // carry at least one day, because first() throws on an empty list.
    val selectedDay = state.days.getOrNull(selectedDayIndex)
        ?: state.days.first()

    val stripVisibility = rememberTvStripVisibility()
    // The same padding, derived from the strip visibility, is applied to both the grid and the
    // empty placeholder.
    val gridPadding = tvStripGridPadding(stripVisibility)

    val langTag = LocalConfiguration.current.locales[0].toLanguageTag()
    // Keyed on the language tag, so the Locale is rebuilt only when the first configuration locale
    // changes; it turns each DayOfWeek into its full localized name.
    val locale = remember(langTag) { Locale.forLanguageTag(langTag) }

    Box(Modifier.fillMaxSize()) {
        // With no items, the placeholder itself takes contentFocus, so the requester still has a
        // focusable target.
        if (selectedDay.items.isEmpty()) {
            EmptyDay(contentFocus, gridPadding)
        } else {
            DayGrid(
                items = selectedDay.items,
                gridState = gridState,
                contentPadding = gridPadding,
                tabsFocus = tabsFocus,
                contentFocus = contentFocus,
                visibility = stripVisibility,
                onNavigate = onNavigate,
            )
        }

        // Drawn after the content in the Box, so the strip sits on top of it; tabsFocus on the
        // strip group is the target that first-row cells move up to.
        TvTopStrip(
            null,
            contentFocus,
            stripVisibility,
            Modifier.focusRequester(tabsFocus).tvFocusRestorer().focusGroup(),
            { _ ->
                state.days.forEachIndexed { index, day ->
                    val label = day.dayOfWeek.getDisplayName(TextStyle.FULL, locale)
                    TvStripPill(
                        text = label,
                        selected = index == selectedDayIndex,
                        onClick = { selectedDayIndex = index },
                        modifier = if (index == selectedDayIndex) {
                            // Only the selected pill carries selectedDayFocus, so the entry focus
                            // lands on that day; when the selection changes, the requester moves
                            // to the new pill.
                            Modifier.focusRequester(selectedDayFocus)
                        } else {
                            Modifier
                        },
                    )
                }
            },
        )
    }
}

@Composable
private fun DayGrid(
    items: List<ScheduleItem>,
    gridState: LazyGridState,
    contentPadding: PaddingValues,
    tabsFocus: FocusRequester,
    contentFocus: FocusRequester,
    visibility: TvStripVisibility,
    onNavigate: (contentId: Int, type: String) -> Unit,
) {
    TvVerticalListPivotOverride {
        LazyVerticalGrid(
            columns = GridCells.Fixed(SCHEDULE_COLUMNS),
            modifier =
                Modifier
                    .fillMaxSize()
                    .tvFocusEntryPoint(contentFocus),
            state = gridState,
            contentPadding = contentPadding,
            verticalArrangement = Arrangement.spacedBy(20.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // Keys look like "anime_42_3"; the index suffix keeps keys unique when the same type
            // and id appear twice in one day, since duplicate lazy keys throw.
            items(
                count = items.size,
                key = { index ->
                    val item = items[index]
                    "${item.type}_${item.schedulableId}_$index"
                },
            ) { index ->
                val item = items[index]
                // The first row moves focus up to the day tabs.
                var cellModifier: Modifier = Modifier
                // With 6 columns, indices 0 to 5 form the first row, and only those cells send Up
                // to the day strip.
                if (index < SCHEDULE_COLUMNS) {
                    cellModifier = cellModifier.focusProperties { up = tabsFocus }
                }
                // The row number given to tvStripCell is index / SCHEDULE_COLUMNS, so index 13 is
                // in row 2.
                PosterCard(
                    card = item.toTvPosterCard(),
                    onClick = { onNavigate(item.schedulableId, item.type) },
                    modifier = cellModifier.tvStripCell(visibility, index / SCHEDULE_COLUMNS),
                )
            }
        }
    }
}

@Composable
private fun ErrorState(
    onRetry: () -> Unit,
) {
    // The requester from rememberTvInitialFocus is attached to the retry button, the only
    // focusable control in this panel.
    val retryFocus = rememberTvInitialFocus()
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(R.string.tv_error_message),
            style = MaterialTheme.typography.titleMedium,
        )
        Spacer(Modifier.height(20.dp))
        Button(
            onClick = onRetry,
            modifier = Modifier.focusRequester(retryFocus),
        ) {
            RetryContent()
        }
    }
}

@Composable
private fun EmptyDay(contentFocus: FocusRequester, contentPadding: PaddingValues) {
    // focusable() makes the empty box a real focus target, so D-pad focus can land on it even
    // though it holds only text.
    Box(
        modifier =
            Modifier
                .fillMaxSize()
                .padding(contentPadding)
                .focusRequester(contentFocus)
                .focusable(),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = stringResource(R.string.empty_list),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.titleMedium,
        )
    }
}

@Composable
private fun ScheduleItem.toTvPosterCard(): TvPosterCard =
    TvPosterCard(schedulableId, name, posterPath, type, false, false, null, null, typeLabel())

@Composable
private fun ScheduleItem.typeLabel(): String =
    when (type.lowercase(Locale.ROOT)) {
        "anime" -> stringResource(R.string.anime)
        "serie" -> stringResource(R.string.serie)
        else -> type
    }

/**
 * Used by the grid's column count, by the first-row check and by the row index passed to
 * tvStripCell, so changing it updates all three.
 */
private const val SCHEDULE_COLUMNS = 6

/** Screen background: the theme's background colour behind [content]. */
@Composable
private fun BackgroundTV(modifier: Modifier = Modifier, content: @Composable BoxScope.() -> Unit) {
    // The caller's modifier comes first, so the background fills whatever size the caller sets.
    Box(modifier = modifier.background(MaterialTheme.colorScheme.background), content = content)
}
