package com.dorrorio.tv.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.AppConfigManager
import app.core.Media
import app.core.SearchHistoryManager
import app.core.SearchRepository
import com.dorrorio.domain.model.genres.Genre
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * View model for TV search: holds the search query and its result list,
 * drives a 2-chars-minimum, debounced search against [SearchRepository], and
 * keeps the recent-search history via [SearchHistoryManager]. Also loads the
 * genres panel from the repository's filter data.
 *
 * @property searchRepository Supplies filters and performs the search.
 * @property searchHistoryManager Recent-search history.
 * @property configManager Source of feature gates (history, genres panel).
 */
class TvSearchViewModel(
    private val searchRepository: SearchRepository,
    private val searchHistoryManager: SearchHistoryManager,
    private val configManager: AppConfigManager,
) : ViewModel() {

    private val _query = MutableStateFlow("")
    val query: StateFlow<String> = _query.asStateFlow()

    private val _results = MutableStateFlow<List<Media>>(emptyList())
    val results: StateFlow<List<Media>> = _results.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    /** Recent-search history. */
    val history: StateFlow<List<String>> = searchHistoryManager.history.stateIn(
        viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList()
    )

    /**
     * Read on every access, so a config change applies without recreating the view model.
     */
    val historyEnabled: Boolean get() = configManager.config.features.searchHistoryEnabled

    val searchGenresEnabled: Boolean get() = configManager.config.features.searchGenresEnabled

    /** Genres for the optional genres panel. */
    val genres = MutableStateFlow<List<Genre>>(emptyList())

    /** True when the genres list failed to load. */
    val genresFailed = MutableStateFlow(false)

    private var searchJob: Job? = null
    private var lastQuery: String = ""

    init {
        if (searchGenresEnabled) loadGenres()
    }

    private suspend fun runSearch(q: String) {
        // Repeats of the last searched text are skipped. lastQuery is set before the search runs,
        // so even a failed search for the same text is not retried until the query drops below 2
        // characters.
        if (q.length < MIN_QUERY_LENGTH || q == lastQuery) return

        lastQuery = q
        _isLoading.value = true
        try {
            // Each emission replaces the whole list. A null search value shows as no results.
            searchRepository.search(q).collect {
                _results.value = it.search ?: emptyList()
            }
        } catch (e: CancellationException) {
            if (lastQuery == q) lastQuery = ""
            throw e
        } catch (_: Exception) {
            _results.value = emptyList()
        } finally {
            _isLoading.value = false
        }
    }

    private fun setQuery(q: String) {
        _query.value = q
        // Cancelling the pending job means only the last keystroke searches. Typing "ab" then
        // "abc" within 450 ms runs one search, for "abc".
        searchJob?.cancel()

        if (q.length < MIN_QUERY_LENGTH) {
            // Resetting lastQuery here lets the same text search again after it is retyped.
            lastQuery = ""
            _isLoading.value = false
            _results.value = emptyList()
            return
        }

        searchJob = viewModelScope.launch {
            delay(SEARCH_DEBOUNCE_MS)
            runSearch(q)
        }
    }

    /**
     * Records [query] in history; short queries and disabled history are ignored.
     */
    fun addToHistory(query: String) {
        if (query.length < MIN_HISTORY_LENGTH || !historyEnabled) return
        viewModelScope.launch { searchHistoryManager.add(query) }
    }

    /** Appends a single typed character, triggering debounced search. */
    fun appendChar(c: Char) = setQuery(_query.value + c)

    /** Removes the last character, triggering debounced search. */
    fun backspace() = setQuery(_query.value.dropLast(1))

    /** Wipes all recent-search history. */
    fun clearHistory() {
        viewModelScope.launch { searchHistoryManager.clear() }
    }

    /** Clears the query and results without triggering a new network call. */
    fun clearQuery() = setQuery("")

    /** Loads the genre filters for the TV genres panel. */
    fun loadGenres() {
        viewModelScope.launch {
            // Cleared first so a retry after a failure drops the earlier error state.
            genresFailed.value = false
            try {
                val filters = withContext(Dispatchers.IO) {
                    searchRepository.getFilters()
                }
                genres.value = filters.genres ?: emptyList()
            } catch (e: CancellationException) {
                throw e
            } catch (_: Exception) {
                genresFailed.value = true
            }
        }
    }

    /** Removes [query] from the recent-search history. */
    fun removeFromHistory(query: String) {
        viewModelScope.launch { searchHistoryManager.remove(query) }
    }

    /** Sets the query to a history entry and searches without the debounce delay. */
    fun submitHistoryQuery(query: String) {
        _query.value = query
        searchJob?.cancel()
        // The 2-character minimum and the repeat check in runSearch still apply here.
        searchJob = viewModelScope.launch { runSearch(query) }
    }

    private companion object {
        const val MIN_QUERY_LENGTH = 2
        /**
         * Higher than MIN_QUERY_LENGTH, so a 2-character query is searched but never stored in
         * history.
         */
        const val MIN_HISTORY_LENGTH = 3
        const val SEARCH_DEBOUNCE_MS = 450L
    }
}
