/*
 * Builds the composable content for one index of an episode row, showing a TV episode card for the
 * episode at that index.
 */
package com.dorrorio.tv.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.dorrorio.domain.model.episode.LatestEpisode
import com.dorrorio.tv.home.composables.TvEpisodeCard

fun episodeRowItem(
    items: List<LatestEpisode>,
    onCardClick: (Int, String) -> Unit,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val episode = items[index]
    val onClick = remember(episode, onCardClick) {
        // Recreated only when the episode or the callback changes, not on every recomposition.
        EpisodeCardClick(episode, onCardClick)
    }
    TvEpisodeCard(episode, onClick)
}
