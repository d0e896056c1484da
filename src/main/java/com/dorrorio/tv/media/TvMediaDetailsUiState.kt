/*
 * Models the details screen as loading, failed or loaded. The loaded case carries the media, the
 * user's flags, a loading flag per action and the episode-list settings, with derived properties
 * for movie and season checks.
 */
package com.dorrorio.tv.media

import com.dorrorio.domain.model.media.MediaType
import com.dorrorio.domain.model.mylist.WatchListType
import com.dorrorio.domain.model.preferences.EpisodesSortBy
import com.dorrorio.domain.model.serie.Season
import app.core.Media

sealed interface TvMediaDetailsUiState {
    data object Loading : TvMediaDetailsUiState
    data object Error : TvMediaDetailsUiState

    /**
     * Defaults leave every loading flag off, no season selected, episodes idle and sorting
     * descending.
     */
    data class Success(
        val media: Media,
        val mediaType: MediaType,
        val isLoggedIn: Boolean,
        val canInteract: Boolean,
        val isFavorite: Boolean,
        val isFavoriteLoading: Boolean = false,
        val watchListType: WatchListType = WatchListType.NONE,
        val isWatchTypeLoading: Boolean = false,
        val isRatingLoading: Boolean = false,
        val isClassificationLoading: Boolean = false,
        val selectedSeasonId: Int? = null,
        val episodes: TvEpisodesState = TvEpisodesState.Idle,
        val sortBy: EpisodesSortBy = EpisodesSortBy.DESC,
        val hideBackdrops: Boolean = false,
        val hideOverview: Boolean = false
    ) : TvMediaDetailsUiState {
        val isMovie: Boolean get() = mediaType == MediaType.MOVIE
        @Suppress("UNCHECKED_CAST")
        val seasons: List<Season> get() = (media.seasons as List<Season>?).orEmpty()
        /**
         * Movies always report false, as does a series with no seasons.
         */
        val hasEpisodes: Boolean get() = !isMovie && seasons.isNotEmpty()
    }
}
