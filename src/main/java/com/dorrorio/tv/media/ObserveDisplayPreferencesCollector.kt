/*
 * Copies the display section of each emitted ApplicationPreferences into the view model. It caches
 * the backdrop and overview flags in lastDisplayPreferences and, when the UI state is Success,
 * writes them onto it; any other state is left untouched.
 */
package com.dorrorio.tv.media

import com.dorrorio.domain.model.preferences.ApplicationPreferences
import com.dorrorio.tv.media.TvMediaDetailsUiState.Success
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class ObserveDisplayPreferencesCollector(
    private val model: TvMediaDetailsViewModel,
) : FlowCollector<ApplicationPreferences> {
    override suspend fun emit(value: ApplicationPreferences) {
        val preferences = value.display
        val hideBackdrop: Boolean? = preferences.shouldHideBackdrops
        val hideOverview: Boolean? = preferences.shouldHideOverview
        // The pair is cached before the state update, so the flags are stored even while the state
        // is not yet Success.
        model.lastDisplayPreferences = hideBackdrop to hideOverview
        model._uiState.update { current: TvMediaDetailsUiState ->
            when (current) {
                is Success -> {
                    current.copy(
                        shouldHideBackdrops = model.lastDisplayPreferences.first,
                        shouldHideOverview = model.lastDisplayPreferences.second,
                    )
                }

                else -> current
            }
        }
    }
}
