/*
 * Pages Media items by 1-based page number from one of four StreamApi endpoints, chosen by a kind
 * byte fixed at construction along with its argument. Paging calls load for each page and
 * getRefreshKey to decide where a reload resumes.
 */
package app.core

import androidx.paging.PagingSource
import androidx.paging.PagingState

class PageLoader private constructor(
    private val repository: StreamApi,
    private val argument: Any?,
    private val kind: Byte,
) : PagingSource<Int, Media>() {

    /**
     * A text query always goes to the home-section endpoint, kind 3.
     */
    constructor(repository: StreamApi, query: String) : this(repository, query as Any, 3)

    constructor(repository: StreamApi, id: Int?, kind: Byte) : this(repository, id as Any?, kind)

    override fun getRefreshKey(state: PagingState<Int, Media>): Int? {
        val anchor = state.anchorPosition ?: return null
        val page = state.closestPageToPosition(anchor)
        // Derives the anchor page's own key from a neighbour: prevKey 4 gives 5, or with no
        // previous page, nextKey 2 gives 1.
        return page?.prevKey?.plus(1) ?: page?.nextKey?.minus(1)
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Media> {
        return try {
            // A null key, as on an initial load, starts at page 1.
            val current = params.key ?: 1
            // The kind selects which endpoint serves the pages.
            val response = when (kind) {
                2.toByte() -> repository.getPersonFilmography(argument as Int?, current, params.loadSize)
                3.toByte() -> repository.getHomeSection(argument as String, current, params.loadSize)
                1.toByte() -> repository.getCollectionMedia(argument as Int?, current, params.loadSize)
                else -> repository.getNetworkMedia(argument as Int?, current, params.loadSize)
            }
            val page = PagingMapper.toPagingData(response)
            // With currentPage 3 and lastPage 3, nextKey is null and paging stops; page 1 never
            // has a prevKey.
            LoadResult.Page(
                data = page.data,
                prevKey = if (current == 1) null else current - 1,
                nextKey = if (page.currentPage < page.lastPage) current + 1 else null,
            )
        } catch (error: Exception) {
            // Any exception is handed to Paging as an error result instead of being thrown.
            LoadResult.Error(error)
        }
    }
}
