/*
 * Submits the user's per-class votes for the current media and folds the server's reply back into
 * the Success UI state. Five vote counts are read from the submission map and sent as strings. The
 * response's counts become a new map, which drives both the recomputed classification (via fold on
 * the pre-submission classification and previous user vote) and the new user classify attached to
 * the media. On failure the error is logged, the media passed in as resource is put back, and an
 * error string resource is sent on the messages channel.
 */
package com.dorrorio.tv.media

import android.util.Log
import com.playcine.smart.R
import com.dorrorio.domain.model.classification.ContentClassification
import com.dorrorio.domain.model.classify.Classify
import com.dorrorio.domain.model.classify.ContentClass
import com.dorrorio.domain.model.classify.UserClassify
import com.dorrorio.tv.media.TvMediaDetailsUiState.Success
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import app.core.Media

internal suspend fun TvMediaDetailsViewModel.submitClassification(
    submission: Map<ContentClass, Int>,
    before: ContentClassification,
    previousUserClassify: UserClassify,
    resource: Media,
) {
    val result: Result<Classify> =
        runCatching {
            withContext(Dispatchers.IO) {
                // Counts are sent in the order bloody, nasty, adult, scary, drugs, and a class
                // absent from the map is sent as "0"; for example, a map holding only SCARY to 2
                // sends 0, 0, 0, 2, 0.
                mediaRepository.submitClassify(
                    mediaType.type,
                    mediaId,
                    getVoteCount(submission, ContentClass.BLOODY).toString(),
                    getVoteCount(submission, ContentClass.NASTY).toString(),
                    getVoteCount(submission, ContentClass.ADULT).toString(),
                    getVoteCount(submission, ContentClass.SCARY).toString(),
                    getVoteCount(submission, ContentClass.DRUGS).toString(),
                )
            }.classify
        }
    if (result.isSuccess) {
        val response: Classify = result.getOrThrow()
        val updatedSubmission: Map<ContentClass, Int> =
            mapOf(
                ContentClass.NASTY to response.nasty,
                ContentClass.BLOODY to response.bloody,
                ContentClass.ADULT to response.adult,
                ContentClass.SCARY to response.scary,
                ContentClass.DRUGS to response.drugs,
            )
        _uiState.update { current: TvMediaDetailsUiState ->
            when (current) {
                is Success -> {
                    // The fold starts from before and previousUserClassify, so the new
                    // classification is built on the pre-submission values rather than on the
                    // media currently in the state.
                    val updatedClassification: ContentClassification =
                        fold(before, previousUserClassify) { cc -> getVoteCount(updatedSubmission, cc) }
                    current.copy(
                        media =
                            current.media
                                .withClassification(
                                    updatedClassification,
                                    updatedSubmission.toUserClassify(),
                                ),
                        classifyError = false,
                    )
                }

                else -> current
            }
        }
    }
    result.exceptionOrNull()?.let { e: Throwable ->
        Log.e("TvMediaDetailsVM", "Failed to submit classification for $mediaId", e)
        // Restore the media as it was before the submission
        _uiState.update { current: TvMediaDetailsUiState ->
            when (current) {
                is Success ->
                    current.copy(
                        media = resource,
                        classifyError = false,
                    )

                else -> current
            }
        }
        // The message is sent only on failure, after the state has been rolled back.
        _messages.send(R.string.error)
    }
}

private fun getVoteCount(map: Map<ContentClass, Int>, cc: ContentClass): Int =
    map[cc] ?: 0
