/*
 * Loads one person's details and paged filmography for the TV person screen. The id comes from the
 * saved navigation arguments. load() sets Loading, fetches on the IO dispatcher, then publishes
 * Success or Error to uiState. The filmography pager is cached in viewModelScope, so new
 * collectors reuse its pages, and it is not restarted by load retries.
 */
package com.dorrorio.tv.person

import android.util.Log
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.core.MediaRepository

class TvPersonViewModel(
    private val mediaRepository: MediaRepository,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {
    /**
     * The id arrives as a String and is parsed, so "42" gives 42, while a missing or non-numeric
     * value gives 0.
     */
    private val personId: Int = savedStateHandle
        .get<String>("personId")?.toIntOrNull() ?: 0

    private val _uiState = MutableStateFlow<TvPersonUiState>(TvPersonUiState.Loading)
    val uiState: StateFlow<TvPersonUiState> = _uiState.asStateFlow()

    /** Paged filmography, cached in the view model scope. */
    val filmography =
        mediaRepository.filmographyPager(personId).flow
            .cachedIn(viewModelScope)

    /**
     * The fetch starts at construction, so the screen gets a result without calling load.
     */
    init { load() }

    fun load() {
        // Resetting to Loading first lets a retry after Error show the spinner again.
        _uiState.value = TvPersonUiState.Loading
        viewModelScope.launch {
            runCatching {
                withContext(Dispatchers.IO) {
                    mediaRepository.fetchPerson(personId)
                }
            }.onSuccess { person ->
                _uiState.value = TvPersonUiState.Success(person)
            }.onFailure { t ->
                Log.e(TAG, "Failed to load person $personId", t)
                _uiState.value = TvPersonUiState.Error
            }
        }
    }

    private companion object {
        const val TAG = "TvPersonVM"
    }
}
