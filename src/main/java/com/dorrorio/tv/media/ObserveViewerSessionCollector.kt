/*
 * Derives, from each emitted viewer session, whether content should be hidden for kids and stores
 * that flag on the Success UI state; other states pass through unchanged.
 */
package com.dorrorio.tv.media

import com.dorrorio.domain.model.profile.ViewerSession
import com.dorrorio.tv.media.TvMediaDetailsUiState.Success
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class ObserveViewerSessionCollector(
    private val model: TvMediaDetailsViewModel,
) : FlowCollector<ViewerSession?> {
    override suspend fun emit(value: ViewerSession?) {
        model._uiState.update { current: TvMediaDetailsUiState ->
            when (current) {
                is Success -> {
                    // Content is hidden only when a profile is present and reports canInteract as
                    // false; a missing session, profile or flag means it is shown.
                    val shouldHide: Boolean =
                        value?.profile?.canInteract
                            ?.not()
                            ?: false
                    // Example: null session gives false; canInteract false gives true.
                    current.copy(shouldHideForKids = shouldHide)
                }

                else -> current
            }
        }
    }
}
