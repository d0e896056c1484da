/*
 * Click handler for a latest episode that sends its id and type, falling back to the series type,
 * and does nothing when the id is null.
 */
package com.dorrorio.tv.home

import com.dorrorio.domain.model.episode.LatestEpisode
import com.dorrorio.domain.model.media.MediaType

class EpisodeCardClick(
    private val episode: LatestEpisode,
    private val onCardClick: (Int, String) -> Unit,
) : () -> Unit {

    override fun invoke() {
        episode.id?.let { id ->
            onCardClick(id, episode.type ?: MediaType.SERIE.type)
        }
    }
}
