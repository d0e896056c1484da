package com.dorrorio.tv.media.composables

import com.dorrorio.domain.model.episode.Episode
import com.dorrorio.tv.ui.components.hasBadges

/**
 * Which optional slots a TV episode card must reserve, measured once across the
 * whole season list. An axis is kept exactly when at least one episode has content there:
 *  - [overview]: at least one episode has a non-blank overview.
 *  - [badges]: at least one episode has badges.
 */
data class TvEpisodeCardSlots(
    val overview: Boolean,
    val badges: Boolean,
) {
    /**
     * Over 10 episodes, a single non-blank overview gives every card an overview slot; with
     * hideOverview true, overviews are not scanned.
     */
    companion object {
        /**
         * @param hideOverview when true, no overview slot is reserved.
         */
        fun of(
            episodes: List<Episode>,
            hideOverview: Boolean,
        ): TvEpisodeCardSlots =
            TvEpisodeCardSlots(
                overview =
                    !hideOverview &&
                        episodes.any { episode ->
                            !episode.overview?.trim().isNullOrBlank()
                        },
                badges = episodes.any { it.hasBadges },
            )
    }
}
