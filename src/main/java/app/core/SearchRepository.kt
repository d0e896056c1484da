package app.core

import com.dorrorio.domain.model.search.Search
import com.dorrorio.domain.model.search.SearchFilterRequest
import com.dorrorio.domain.model.search.SearchFilters
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** Title search (POST search/{search}) and the filter lists (GET search/filters). */
interface SearchRepository {
    fun search(query: String): Flow<Search>
    suspend fun getFilters(): SearchFilters
}

class SearchRepositoryImpl(val api: StreamApi) : SearchRepository {

    /** Emits once; a failed search emits an empty result instead of throwing. */
    override fun search(query: String): Flow<Search> = flow {
        val search = try {
            api.search(query, SearchFilterRequest(null, null, null, null, null)).search?.let(MediaMapper::toMediaList)
                .let(::Search)
        } catch (e: Exception) {
            Search(emptyList())
        }
        emit(search)
    }

    override suspend fun getFilters(): SearchFilters = api.getSearchFilters()
}
