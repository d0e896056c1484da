/*
 * Runs as a coroutine body that adds or removes the current media from favorites according to
 * target, then updates the UI state. Success clears isFavoritePending, while failure logs the
 * error and sets isFavorite to !target. Both updates change only a Success state and leave any
 * other state as it is.
 */
package com.dorrorio.tv.media

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

// Adds or removes the media from favorites; on failure the favorite flag flips back.
internal class ToggleFavoriteCoroutine(
    private val target: Boolean,
    private val viewModel: TvMediaDetailsViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // runCatching also catches CancellationException, so a cancelled call is rolled back like
        // a failure and is not rethrown.
        val result = runCatching {
            val typeToEnforce = viewModel.mediaType.type
            val mediaId = viewModel.mediaId
            if (target) {
                viewModel.mediaRepository.addFavorite(mediaId, typeToEnforce)
            } else {
                viewModel.mediaRepository.removeFavorite(mediaId, typeToEnforce)
            }
        }

        if (result.isSuccess) {
            viewModel._uiState.update { state ->
                when (state) {
                    is TvMediaDetailsUiState.Success -> state.copy(isFavoritePending = false)
                    else -> state
                }
            }
        }

        // A Result is either success or failure, so only one of the two updates runs.
        val throwableOrNull = result.exceptionOrNull()
        if (throwableOrNull != null) {
            Log.e("TvMediaDetailsVM", "Failed to set favorite=$target for ${viewModel.mediaId}", throwableOrNull)
            viewModel._uiState.update { state ->
                when (state) {
                    is TvMediaDetailsUiState.Success -> state.copy(isFavorite = !target, isFavoritePending = false)
                    else -> state
                }
            }
        }
    }
}
