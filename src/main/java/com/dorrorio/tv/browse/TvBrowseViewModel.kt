/*
 * Picks one paged media flow from the navigation arguments in the SavedStateHandle and caches it
 * in the view model's scope, so collecting the flow again reuses loaded pages instead of starting
 * a new pager.
 */
package com.dorrorio.tv.browse

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.core.Media
import app.core.MediaRepository
import com.dorrorio.tv.library.TvLibrarySort
import com.dorrorio.tv.navigation.TvRoutes
import kotlinx.coroutines.flow.Flow

/**
 * One paged grid for the browse routes: a home section (browse), a genre of one media type
 * (browse_genre), a network (browse_network) or a collection; the route's arguments pick which.
 */
class TvBrowseViewModel(
    mediaRepository: MediaRepository,
    private val savedStateHandle: SavedStateHandle,
) : ViewModel() {

    val title: String = savedStateHandle.get<String>(TvRoutes.ARG_SECTION_TITLE).orEmpty()

    /**
     * Numeric arguments arrive as strings; a missing or non-numeric one gives null and is skipped
     * below.
     */
    private fun intArg(name: String): Int? = savedStateHandle.get<String>(name)?.toIntOrNull()

    private val sectionKey: String? = savedStateHandle.get<String>(TvRoutes.ARG_SECTION_KEY)
    private val genreId = intArg(TvRoutes.ARG_GENRE_ID)
    private val networkId = intArg(TvRoutes.ARG_NETWORK_ID)
    private val collectionId = intArg(TvRoutes.ARG_COLLECTION_ID)

    /**
     * The first present argument wins, in this order: section key, genre, network, collection;
     * with none of them the collection pager gets id 0. For example genre 12 plus network 3 gives
     * the genre grid, sorted by the latest sort key.
     */
    val media: Flow<PagingData<Media>> = when {
        sectionKey != null -> mediaRepository.sectionPager(sectionKey).flow
        genreId != null -> mediaRepository.fetchMedia(
            genreId = genreId,
            type = savedStateHandle.get<String>(TvRoutes.ARG_MEDIA_TYPE).orEmpty(),
            sort = TvLibrarySort.LATEST.key,
        )
        networkId != null -> mediaRepository.networkPager(networkId).flow
        else -> mediaRepository.collectionPager(collectionId ?: 0).flow
    }.cachedIn(viewModelScope)
}
