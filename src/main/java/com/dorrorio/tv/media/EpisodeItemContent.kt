/*
 * Renders the episode card for one list position. It passes the episode, the shared card slots,
 * the media backdrop and the state's hideBackdrops flag to TvEpisodeDetailCard.
 */
package com.dorrorio.tv.media

import androidx.compose.runtime.Composable
import com.dorrorio.tv.media.composables.TvEpisodeCardSlots
import com.dorrorio.tv.media.composables.TvEpisodeDetailCard
import app.core.q53

internal class EpisodeItemContent(
    private val items: List<TvEpisodeItem>,
    private val slots: TvEpisodeCardSlots,
    private val onEpisodeClick: (String) -> Unit,
    private val mediaBackdrop: String?,
    private val state: TvMediaDetailsUiState.Success
) : @Composable (q53, Int) -> Unit {
    @Composable
    override fun invoke(scope: q53, index: Int) {
        // The index must lie within items, or an IndexOutOfBoundsException is thrown. The scope
        // argument is never read.
        val item = items[index]
        TvEpisodeDetailCard(
            episode = item.episode,
            slots = slots,
            onClick = { onEpisodeClick(item.id) },
            mediaBackdrop = mediaBackdrop,
            hideBackdrops = state.hideBackdrops
        )
    }
}
