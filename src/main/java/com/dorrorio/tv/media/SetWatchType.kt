/*
 * Sends a watch-list change for the current media and then settles the Success UI state. Success
 * only clears isUpdatingWatchType, while failure logs the error, restores previousType as the
 * shown watch type and also clears the flag. On success the result's WatchType is not written into
 * the state.
 */
package com.dorrorio.tv.media

import android.util.Log
import com.dorrorio.domain.model.WatchType
import com.dorrorio.domain.model.mylist.WatchListType
import com.dorrorio.tv.media.TvMediaDetailsUiState.Success
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

internal suspend fun TvMediaDetailsViewModel.setWatchType(
    updatedType: WatchListType,
    previousType: WatchListType,
) {
    val result: Result<WatchType> =
        runCatching {
            // NONE takes the fetch path, so no update call is made for it; runCatching captures an
            // exception from either path.
            if (updatedType == WatchListType.NONE) {
                mediaRepository
                    .fetchWatchType(mediaId = mediaId, mediaType = mediaType.type)
            } else {
                // Only the update call is moved to the IO dispatcher.
                withContext(Dispatchers.IO) {
                    mediaRepository.updateWatchType(
                        mediaId,
                        mediaType.type,
                        updatedType.type,
                    )
                }
            }
        }
    if (result.isSuccess) {
        _uiState.update { current: TvMediaDetailsUiState ->
            when (current) {
                is Success -> {
                    current.copy(
                        isUpdatingWatchType = false,
                    )
                }

                else -> current
            }
        }
    }
    result.exceptionOrNull()?.let { e ->
        Log.e("TvMediaDetailsVM", "Failed to set watch type ${updatedType.type} for $mediaId", e)
        // Roll back to the watch type shown before the request
        _uiState.update { current: TvMediaDetailsUiState ->
            when (current) {
                is Success ->
                    current.copy(
                        watchType = previousType,
                        isUpdatingWatchType = false,
                    )

                else -> current
            }
        }
    }
}
