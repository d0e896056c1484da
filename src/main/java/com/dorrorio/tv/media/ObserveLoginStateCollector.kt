/*
 * Mirrors each emitted login flag into the view model's Success UI state, leaving every other
 * state as it is.
 */
package com.dorrorio.tv.media

import com.dorrorio.tv.media.TvMediaDetailsUiState.Success
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class ObserveLoginStateCollector(
    private val model: TvMediaDetailsViewModel,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        model._uiState.update { current: TvMediaDetailsUiState ->
            when {
                // An unchanged flag keeps the current instance instead of building a copy.
                current is Success && current.isLoggedIn != value ->
                    current.copy(isLoggedIn = value)

                else -> current
            }
        }
    }
}
