package com.dorrorio.tv.media

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.tv.material3.Button
import androidx.tv.material3.Text
import com.playcine.smart.R
import com.dorrorio.domain.model.genres.Genre
import com.dorrorio.tv.media.composables.TvClickableChip
import com.dorrorio.tv.media.composables.TvEpisodeCardSlots
import com.dorrorio.tv.play.TvDirectPlayViewModel

private fun LazyListScope.seasonsAndEpisodesItems(
    state: TvEpisodesState,
    slots: TvEpisodeCardSlots,
    onSeasonClick: (Int) -> Unit,
    selectedSeasonNumber: String?,
    success: TvMediaDetailsUiState.Success,
) {
    // Unchecked cast: callers must only pass a Success episodes state, otherwise this throws
    // ClassCastException.
    val episodes = state as TvEpisodesState.Success
    val ok = episodes.items
    items(
        ok,
        key = { item ->
            episodeKey(item)
        },
    ) { item ->
        episodeItem(
            slots = slots,
            onSeasonClick = onSeasonClick,
            selectedSeasonNumber = selectedSeasonNumber,
            success = success,
            item = item,
        )
    }
    // The loader row goes after the last episode and shows only while another page is loading.
    if (episodes.isLoadingMore) {
        item("episodes_loader") {
            loadingIndicator()
        }
    }
}

/**
 * The "episode_" prefix keeps these keys apart from "episodes_loader" in the same list. Two
 * episodes with the same id would give duplicate keys, which the lazy list rejects at runtime.
 */
private fun episodeKey(item: TvEpisodeItem): Any = "episode_${item.id}"

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun TvGenreChips(
    genres: List<Genre>,
    onGenreClick: (Genre) -> Unit,
    modifier: Modifier = Modifier,
) {
    FlowRow(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        genres.forEach { genre ->
            TvClickableChip(genre.name, { onGenreClick(genre) })
        }
    }
}

@Composable
fun TvMediaDetailsScreen(
    goToRate: (String, String) -> Unit,
    navigateToPlayer: (String) -> Unit,
    goToShare: (String, String, String) -> Unit,
    goToMediaRating: (String, String) -> Unit,
    navigateToBrowse: (String, String) -> Unit,
    showMessage: () -> Unit,
    navigateToContentCollection: () -> Unit,
    onGenreClick: (String, String, String) -> Unit,
    modifier: Modifier = Modifier,
    viewModel: TvMediaDetailsViewModel = hiltViewModel(),
    directPlayViewModel: TvDirectPlayViewModel = hiltViewModel(),
) {
    val uiState by viewModel.uiState.collectAsState()
    val context = LocalContext.current
    // Keyed on Unit, so messages are collected once for as long as the screen stays composed, and
    // the collection is cancelled when it leaves.
    LaunchedEffect(Unit) {
        viewModel.messages.collect { message ->
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    }

    Box(modifier = modifier.fillMaxSize()) {
        // Copying into a local val lets the branches smart-cast, which a delegated property does
        // not allow.
        when (val state = uiState) {
            is TvMediaDetailsUiState.Loading -> CenterBox { loadingIndicator() }
            is TvMediaDetailsUiState.Error -> CenterBox {
                // The retry button takes focus as soon as the error is shown
                val focusRequester = remember { FocusRequester() }
                // Runs each time the Error branch enters composition, with a fresh requester from
                // remember.
                LaunchedEffect(Unit) { focusRequester.requestFocus() }
                Button(
                    onClick = viewModel::retry,
                    modifier = Modifier.focusRequester(focusRequester),
                ) {
                    Text(stringResource(R.string.retry))
                }
            }
            is TvMediaDetailsUiState.Success -> {
                // Arguments are positional and several share a function type, such as goToRate,
                // goToMediaRating and navigateToBrowse, so a swapped order would still compile and
                // wire up the wrong callback.
                DetailsContent(
                    // ViewModel & Screen States
                    state,
                    directPlayViewModel,
                    goToRate,
                    navigateToPlayer,
                    goToShare,
                    goToMediaRating,
                    navigateToBrowse,
                    showMessage,
                    navigateToContentCollection,
                    onGenreClick,
                    // Actions
                    viewModel::onBack,
                    viewModel::onEpisodeClick,
                    { number -> viewModel.selectSeason(number) },
                    viewModel::onRate,
                    viewModel::onShare,
                    viewModel::onWatch,
                    viewModel::onTrailer,
                    viewModel::onGenre,
                    viewModel::onAction,
                    viewModel::onDismiss,
                )
            }
        }
    }
}
