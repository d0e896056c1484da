package com.dorrorio.tv.media

import com.dorrorio.domain.model.episode.Episode

/**
 * UI item for a TV episode, with loading flags for the watch and rating actions.
 */
data class TvEpisodeItem(
    val episode: Episode,
    val isWatchLoading: Boolean = false,
    val isRatingLoading: Boolean = false,
) {
    /** Unique episode id. */
    val id get() = episode.id
    /** Whether the episode is watched. */
    val isWatched: Boolean get() = episode.isWatched
}
