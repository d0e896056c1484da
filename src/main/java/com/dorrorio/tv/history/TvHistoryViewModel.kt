/*
 * Exposes the repository's watch history as a StateFlow tied to the ViewModel's lifetime, and
 * launches deletion of one entry or of all entries in viewModelScope. Delete failures are only
 * logged, and the callers get no result back.
 */
package com.dorrorio.tv.history

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorrorio.domain.model.history.History
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import app.core.HistoryRepository

class TvHistoryViewModel(
    private val historyRepository: HistoryRepository,
) : ViewModel() {

    /**
     * Starts as an empty list, and stops collecting upstream five seconds after the last
     * subscriber leaves, so short gaps don't restart it.
     */
    val history: StateFlow<List<History>> = historyRepository
        .getHistoryFlow()
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5_000),
            initialValue = emptyList(),
        )

    fun delete(entry: History) {
        viewModelScope.launch {
            // Wrapping the call keeps a thrown error from reaching the scope; it is logged with
            // the entry's id.
            runCatching { historyRepository.deleteHistory(entry) }
                .onFailure { Log.e(TAG, "Failed to remove history entry ${entry.id}", it) }
        }
    }

    fun clearAll() {
        viewModelScope.launch {
            runCatching { historyRepository.clearViewerHistory() }
                .onFailure { Log.e(TAG, "Failed to clear watch history", it) }
        }
    }

    private companion object {
        const val TAG = "TvHistoryViewModel"
    }
}
