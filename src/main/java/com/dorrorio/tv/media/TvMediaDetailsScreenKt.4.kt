package com.dorrorio.tv.media

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.playcine.smart.R
import com.dorrorio.domain.model.serie.Season
import com.dorrorio.tv.media.composables.DETAILS_GUTTER
import com.dorrorio.tv.media.composables.TvEpisodeCard
import com.dorrorio.tv.media.composables.TvEpisodeCardSlots
import com.dorrorio.tv.media.composables.TvSeasonPill
import com.dorrorio.tv.media.composables.TvSectionTitle
import com.dorrorio.tv.media.composables.TvSortPill
import com.dorrorio.tv.ui.focus.TvHorizontalPivot
import com.dorrorio.tv.ui.focus.tvFocusEntryPoint
import com.dorrorio.tv.ui.focus.tvFocusRestorer

@Composable
private fun SeasonsAndEpisodes(
    success: TvMediaDetailsUiState.Success,
    seasonsFocusRequester: FocusRequester,
    seasonFocusRequest: Int,
    contentPadding: PaddingValues,
    onSeasonSelected: (Season) -> Unit,
    onSortClick: () -> Unit,
    onEpisode: (TvEpisodeItem) -> Unit,
    onLoadMore: () -> Unit,
    episodesRow: Modifier = Modifier,
    focusedEpisodeKey: String? = null,
) {
    TvSectionTitle(stringResource(R.string.seasons), Modifier.padding(contentPadding))
    val seasons = success.seasons
    val seasonsRowState = rememberLazyListState()
    val selectedSeasonFocusRequester = remember { FocusRequester() }
    val selectedSeasonId = success.selectedSeasonId
    // The index is -1 when the selected id matches no season; both effects below then do nothing.
    val selectedIndex = remember(seasons, selectedSeasonId) {
        seasons.indexOfFirst { it.id == selectedSeasonId }
    }

    // Keyed on the index alone, so changing season scrolls the row without moving focus.
    LaunchedEffect(selectedIndex) {
        if (selectedIndex >= 0) {
            // `+1` skips the sort pill at the head of the row.
            runCatching { seasonsRowState.scrollToItem(selectedIndex + 1) }
        }
    }

    // Brings the selected season into view and focuses it whenever a new focus request comes in.
    LaunchedEffect(seasonFocusRequest) {
        if (selectedIndex >= 0) {
            // requestFocus throws if the selected pill's requester is not attached yet, for
            // example when no pill is selected; runCatching keeps that from failing the effect.
            runCatching {
                seasonsRowState.scrollToItem(selectedIndex + 1)
                selectedSeasonFocusRequester.requestFocus()
            }
        }
    }

    TvHorizontalPivot {
        LazyRow(
            modifier = Modifier.tvFocusEntryPoint(seasonsFocusRequester),
            state = seasonsRowState,
            contentPadding = PaddingValues(horizontal = DETAILS_GUTTER),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            item(key = "sort_pill") {
                TvSortPill(success.sortBy, onSortClick)
            }
            items(seasons, key = { season -> "season_" + season.id }) { season ->
                val selected = season.id == success.selectedSeasonId
                TvSeasonPill(
                    season = season,
                    selected = selected,
                    onClick = { onSeasonSelected(season) },
                    modifier = if (selected) Modifier.focusRequester(selectedSeasonFocusRequester) else Modifier,
                )
            }
        }
    }

    when (val episodes = success.episodes) {
        is TvEpisodesState.Loading, is TvEpisodesState.Idle ->
            EpisodeRowMessage {
                LoadingContent(Modifier.fillMaxWidth(), text = stringResource(R.string.generic_loading))
            }
        is TvEpisodesState.Error ->
            EpisodeRowMessage { ErrorContent() }
        is TvEpisodesState.Success -> {
            if (episodes.items.isEmpty()) {
                EpisodeRowMessage { NoContentContent() }
            } else {
                // This state is remembered inside the Success branch, so the scroll position is
                // forgotten whenever the episodes state leaves Success, for example while
                // reloading.
                val episodesRowState = rememberLazyListState()
                // Asks for more episodes once one of the last five cards is visible.
                val shouldLoadMore by remember {
                    // derivedStateOf makes readers react only when the boolean flips, so the
                    // effect below calls onLoadMore once per false-to-true change, not on every
                    // scroll frame.
                    derivedStateOf { isNearEnd(episodesRowState) }
                }
                LaunchedEffect(shouldLoadMore) { if (shouldLoadMore) onLoadMore() }

                // Recomputed only when the episode list or hideOverview changes.
                val slots = remember(episodes.items, success.hideOverview) {
                    TvEpisodeCardSlots.of(episodes.items.map(TvEpisodeItem::episode), success.hideOverview)
                }
                TvHorizontalPivot {
                    LazyRow(
                        modifier = episodesRow.tvFocusRestorer(),
                        state = episodesRowState,
                        contentPadding = PaddingValues(horizontal = DETAILS_GUTTER),
                        horizontalArrangement = Arrangement.spacedBy(16.dp),
                    ) {
                        items(episodes.items) { item ->
                            TvEpisodeCard(
                                item = item,
                                slots = slots,
                                success = success,
                                focusedKey = focusedEpisodeKey,
                                onClick = { onEpisode(item) },
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * With nothing laid out the last index falls back to 0, and total > 0 keeps an empty row from
 * asking for more. Example: with 20 items it returns true once index 15 is visible; with five or
 * fewer items it is true as soon as any item is laid out.
 */
private fun isNearEnd(rowState: LazyListState): Boolean {
    val lastVisible = rowState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
    val total = rowState.layoutInfo.totalItemsCount
    return total > 0 && lastVisible >= total - 5
}
