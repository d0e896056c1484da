/*
 * Holds the TV library screen state: tabs picked from config flags, the genre list, and paged
 * media and networks. The select methods set the tab, sort and genre flows. The media flow
 * combines these three and restarts the paged query on each change, dropping the previous one.
 * Genres load once at creation, and calling loadGenres again retries the load.
 */
package com.dorrorio.tv.library

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.dorrorio.domain.model.genres.Genre
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.core.AppConfigManager
import app.core.MediaRepository
import app.core.SearchRepository

class TvLibraryViewModel(
    private val mediaRepository: MediaRepository,
    configManager: AppConfigManager,
    private val searchRepository: SearchRepository
) : ViewModel() {

    /**
     * Movies and series are always present. Anime and networks depend on config flags read once at
     * construction.
     */
    val tabs =
        buildList {
            add(TvLibraryTab.MOVIES)
            add(TvLibraryTab.SERIES)
            if (configManager.config.content.animeEnabled) {
                add(TvLibraryTab.ANIMES)
            }
            if (configManager.config.content.networksEnabled) {
                add(TvLibraryTab.NETWORKS)
            }
        }

    val genres = MutableStateFlow<List<Genre>>(emptyList())
    /**
     * Selected genre id, passed unchanged to fetchMedia as genreId; null is the starting value.
     */
    val genre = MutableStateFlow<Int?>(null)
    val genresFailed = MutableStateFlow(false)
    /**
     * Set before launching and cleared in finally, so a call made while a load is running returns
     * early.
     */
    private var genresLoading = false

    /**
     * Runs before the property initializers below it; loadGenres only uses the genre fields
     * declared above.
     */
    init {
        loadGenres()
    }

    /**
     * The first tab is always MOVIES because it is added first.
     */
    private val _selectedTab = MutableStateFlow(tabs.first())
    val selectedTab = _selectedTab.asStateFlow()

    private val _sort = MutableStateFlow(TvLibrarySort.LATEST)
    val sort = _sort.asStateFlow()

    /**
     * For example, selecting NETWORKS gives a null mediaType, so this flow emits empty PagingData
     * while the separate networks pager supplies content.
     */
    val media =
        combine(_selectedTab, _sort, genre) { tab, sort, genreId ->
            Triple(tab.mediaType, sort.key, genreId)
        }
            .flatMapLatest { (mediaType, sort, genreId) ->
                if (mediaType == null) {
                    flowOf(PagingData.empty())
                } else {
                    mediaRepository.fetchMedia(
                        genreId = genreId,
                        type = mediaType,
                        sort = sort
                    )
                }
            }
            .cachedIn(viewModelScope)

    /**
     * Does not depend on the selected tab. Pages hold 20 items, and the initial load is also one
     * page of 20.
     */
    val networks =
        Pager(PagingConfig(pageSize = 20, initialLoadSize = 20)) {
            mediaRepository.networksPagingSource()
        }.flow.cachedIn(viewModelScope)

    fun loadGenres() {
        if (genresLoading) {
            return
        }
        genresLoading = true
        viewModelScope.launch {
            try {
                genresFailed.value = false
                val filters =
                    try {
                        withContext(Dispatchers.IO) {
                            searchRepository.getFilters()
                        }
                    } catch (exception: CancellationException) {
                        throw exception
                    } catch (_: Exception) {
                        // Other errors set the failure flag and keep the previous genre list;
                        // finally still clears the loading guard.
                        genresFailed.value = true
                        return@launch
                    }
                genres.value = filters.genres.orEmpty()
            } finally {
                genresLoading = false
            }
        }
    }

    fun selectTab(tab: TvLibraryTab) {
        _selectedTab.value = tab
    }

    fun selectSort(sort: TvLibrarySort) {
        _sort.value = sort
    }

    fun selectGenre(genreId: Int?) {
        genre.value = genreId
    }
}
