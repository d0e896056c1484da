/*
 * Loads one page of Media per call from StreamApi, using 1-based Int page keys. The two public
 * constructors fix kind at 0 or 1 and place the category or the watchlist type in filter, which
 * load casts back according to kind.
 */
package app.core

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.dorrorio.domain.model.mylist.WatchListType

/**
 * Kind 0 browses with an Int genre as the filter. Kind 1 reads a watchlist, with the filter
 * holding a WatchListType; a null type reads the favourites.
 */
class RemotePagingSource private constructor(
    private val kind: Int,
    private val repository: StreamApi,
    private val query: String?,
    private val sortOrder: String?,
    private val filter: Any?
) : PagingSource<Int, Media>() {

    constructor(
        repository: StreamApi,
        search: String?,
        sort: String?,
        category: Int?
    ) : this(0, repository, search, sort, category)

    constructor(
        repository: StreamApi,
        type: WatchListType?,
        search: String?,
        sort: String?
    ) : this(1, repository, search, sort, type)

    /**
     * Recovers the key of the page nearest the anchor: prevKey 2 gives 3, and for the first page,
     * with prevKey null and nextKey 2, it gives 1. With no anchor it returns null.
     */
    override fun getRefreshKey(state: PagingState<Int, Media>): Int? {
        val anchor = state.anchorPosition ?: return null
        return state.closestPageToPosition(anchor)?.prevKey?.plus(1)
            ?: state.closestPageToPosition(anchor)?.nextKey?.minus(1)
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Media> {
        return try {
            // A null key means the initial load, which starts at page 1.
            val page = (params.key ?: 1)
            val pageSize = params.loadSize

            if (kind == 0) {
                val response = repository.browseAll(
                    mediaType = query,
                    sortBy = sortOrder,
                    sortDir = null,
                    genre = filter as Int?,
                    page = page,
                    perPage = pageSize
                )
                val result = PagingMapper.toPagingData(response)
                // Example: page 2 with currentPage 2 and lastPage 5 gives nextPage 3; at
                // currentPage 5 of 5 it is null, which stops appending.
                val nextPage = if (result.currentPage < result.lastPage) page + 1 else null
                // Page 1 has no previous page, while page 4 points back to 3.
                val prevPage = if (page == 1) null else page - 1
                LoadResult.Page(result.data, prevPage, nextPage)
            } else {
                val type = (filter as WatchListType?)?.type
                // Both a null WatchListType and a null type inside it read the favourites.
                val response = if (type == null) {
                    repository.getFavorites(mediaType = query, sortBy = sortOrder, page = page, perPage = pageSize)
                } else {
                    repository.getWatchlist(
                        watchType = type,
                        mediaType = query,
                        sortBy = sortOrder,
                        page = page,
                        perPage = pageSize
                    )
                }
                val result = PagingMapper.toPagingData(response)
                // Unlike kind 0, an empty page here also ends paging even when lastPage is higher.
                val nextPage = if (result.data.isNotEmpty() && result.currentPage < result.lastPage) page + 1 else null
                val prevPage = if (page == 1) null else page - 1
                LoadResult.Page(result.data, prevPage, nextPage)
            }
        } catch (e: Exception) {
            // Failures from the API or the mapper are returned as LoadResult.Error, not thrown, so
            // paging can surface them.
            LoadResult.Error(e)
        }
    }
}
