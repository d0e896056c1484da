/*
 * Models the TV Home screen's loading, success and error states.
 */
package com.dorrorio.tv.home

import com.dorrorio.domain.model.home.HomeSection

/**
 * UI state for TV Home screen
 */
sealed interface TvHomeUiState {
    data object Loading : TvHomeUiState
    data class Success(
        val sections: List<HomeSection>,
        val enableAutoScroll: Boolean = false,
        val autoScrollDuration: Long = DEFAULT_AUTO_SCROLL_DURATION
    ) : TvHomeUiState
    data object Error : TvHomeUiState

    companion object {
        /**
         * Default autoScrollDuration for Success when none is given.
         */
        const val DEFAULT_AUTO_SCROLL_DURATION = 5000L
    }
}
