package com.dorrorio.tv.mylist

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.filter
import com.dorrorio.domain.model.mylist.MyListSortBy
import com.dorrorio.domain.model.mylist.WatchListType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.core.AppConfigManager
import app.core.Media
import app.core.MediaRepository
import app.core.TokenManager
import com.playcine.smart.R

/**
 * Backs the TV My List screen: tab-, filter- and sort-scoped paging with
 * optimistic removal.
 *
 * - "Remove from My List" ([removeFromList]) clears the **selected tab's**
 *   list via [MediaRepository.removeFromList], or, on the **default (null)
 *   tab**, via [MediaRepository.removeFromDefaultList]. The card is hidden
 *   immediately through the shared `removed` filter and reappears on failure.
 * - "Set list" / "Change list" ([setWatchType]) calls
 *   [MediaRepository.setWatchType]. On the **default (null) tab** the card
 *   stays; on a named tab the switch moves the item to another list, so the
 *   card is also optimistically hidden.
 */
class TvMyListViewModel(
    private val mediaRepository: MediaRepository,
    appConfigManager: AppConfigManager,
    tokenManager: TokenManager,
) : ViewModel() {
    private companion object {
        const val TAG = "TvMyListViewModel"
    }

    val tabs: List<TvMyListTab> = TvMyListTab.entries

    /**
     * The config is read once at construction, so a later change to animeEnabled does not update
     * this list.
     */
    val filters: List<TvMyListFilter> = TvMyListFilter.entries.filter {
        it != TvMyListFilter.ANIMES || appConfigManager.config.content.animeEnabled
    }

    private val _selectedTab = MutableStateFlow(TvMyListTab.FAVORITES)

    val selectedTab: StateFlow<TvMyListTab> = _selectedTab.asStateFlow()

    private val _filter = MutableStateFlow(TvMyListFilter.ALL)

    val filter: StateFlow<TvMyListFilter> = _filter.asStateFlow()

    private val _sort = MutableStateFlow(MyListSortBy.FAV_NEWEST)

    val sort: StateFlow<MyListSortBy> = _sort.asStateFlow()

    /**
     * Ids hidden by optimistic mutations, until the next tab, filter or sort loads fresh pages.
     */
    private val _removedIds = MutableStateFlow<Set<Int>>(emptySet())

    /** Login state, shared while subscribed. */
    val isLoggedIn: StateFlow<Boolean> = tokenManager.isLoggedInFlow
        .stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5_000),
            tokenManager.isLoggedIn(),
        )

    // Re-key the Pager on tab, filter AND sort so switching any of them yields
    // a fresh paging source, never an append. On the default (null) tab we use
    // the watchList-less overload; otherwise the named-list overload.
    private val pages: Flow<PagingData<Media>> = combine(_selectedTab, _filter, _sort) { tab, filter, sort -> Triple(tab.watchListType, filter.mediaType, sort) }
        .distinctUntilChanged()
        .flatMapLatest { (watchType, mediaType, sort) ->
            val pager = if (watchType == null) {
                Pager(
                    config = PagingConfig(pageSize = 20, initialLoadSize = 20),
                    pagingSourceFactory = { mediaRepository.pagingSource(mediaType, sort.type) },
                )
            } else {
                Pager(
                    config = PagingConfig(pageSize = 20, initialLoadSize = 20),
                    pagingSourceFactory = { mediaRepository.pagingSource(watchType, mediaType, sort.type) },
                )
            }
            // flatMapLatest cancels the previous pager's flow when the key changes, so pages from
            // an old tab, filter or sort never reach media. The new pages are loaded from the
            // server, so ids hidden by earlier mutations show again where they now belong.
            _removedIds.value = emptySet()
            pager.flow
        }
        .cachedIn(viewModelScope)

    /** Paged My List collection, shared + filtered so optimistic removes vanish. */
    val media: Flow<PagingData<Media>> = combine(pages, _removedIds) { paging, removed ->
        if (removed.isEmpty()) paging
        else paging.filter { it.id !in removed }
    }.cachedIn(viewModelScope)

    fun selectTab(tab: TvMyListTab) {
        _selectedTab.value = tab
    }

    fun selectFilter(filter: TvMyListFilter) {
        _filter.value = filter
    }

    fun selectSort(sort: MyListSortBy) {
        _sort.value = sort
    }

    /**
     * Clear the **selected tab's** list via [MediaRepository.removeFromList].
     *
     * On the **default (null) tab** it instead uses
     * [MediaRepository.removeFromDefaultList].
     *
     * Optimistic: hidden immediately, restored on failure.
     */
    fun removeFromList(media: Media) {
        // Read before launch so the tab at tap time picks the repository call, even if the user
        // switches tabs before the coroutine runs.
        val tabWatchType = _selectedTab.value.watchListType
        mutate(media) {
            if (tabWatchType == null) mediaRepository.removeFromDefaultList(media.id, media.type)
            else mediaRepository.removeFromList(media.id, media.type)
        }
    }

    /**
     * Assign [picked] as [media]'s list (or clear it when [picked] is already
     * the current one). Optimistically hides the card when a named tab is
     * selected, since the switch moves it out of that tab.
     */
    fun setWatchType(media: Media, picked: WatchListType) {
        val tabWatchType = _selectedTab.value.watchListType
        // Picking the list the tab already shows toggles it off: NONE is sent, which becomes
        // removeFromList below. On the default tab tabWatchType is null and picked is non-null, so
        // picked always passes through unchanged.
        val newType = if (picked == tabWatchType) WatchListType.NONE else picked
        // Only a named tab loses the card when its list changes. The default tab keeps showing it,
        // so nothing is hidden there.
        val leavesCurrentList = tabWatchType != null
        mutate(media, optimistic = leavesCurrentList) {
            if (newType == WatchListType.NONE) {
                mediaRepository.removeFromList(media.id, media.type)
            } else {
                mediaRepository.setWatchType(media.id, media.type, newType.type)
            }
        }
    }

    private fun mutate(
        media: Media,
        optimistic: Boolean = true,
        call: suspend () -> Unit,
    ) {
        // Hides the card before the request starts, so the UI reacts on the tap. update is atomic,
        // so parallel mutations keep each other's ids.
        if (optimistic) _removedIds.update { it + media.id }
        viewModelScope.launch {
            try {
                call()
            } catch (e: Throwable) {
                Log.e(TAG, "My List mutation failed for ${media.type}/${media.id}", e)
                // A failed call takes the id back out. On success it stays hidden until the next
                // tab, filter or sort loads fresh pages.
                if (optimistic) _removedIds.update { it - media.id }
            }
        }
    }
}

/** Maps a [MyListSortBy] to its string resource. */
fun MyListSortBy.labelRes(): Int = when (this) {
    MyListSortBy.FAV_NEWEST  -> R.string.fav_newest
    MyListSortBy.FAV_OLDEST  -> R.string.fav_oldest
    MyListSortBy.NEWEST      -> R.string.latest
    MyListSortBy.OLDEST      -> R.string.oldest
    // No else branch, so a new sort option won't compile until it gets a label here.
    MyListSortBy.ALPHABETICAL -> R.string.sort_by_name
}
