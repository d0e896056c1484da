/*
 * Models a TV episode list as loading, failed, idle, or loaded with paging state.
 */
package com.dorrorio.tv.media

sealed interface TvEpisodesState {
    data object Loading : TvEpisodesState
    data object Error : TvEpisodesState
    data object Idle : TvEpisodesState
    /**
     * Defaults describe a first page, with more pages possible and no further load running.
     */
    data class Success(
        val items: List<TvEpisodeItem>,
        val page: Int = 1,
        val endReached: Boolean = false,
        val isLoadingMore: Boolean = false,
    ) : TvEpisodesState
}
