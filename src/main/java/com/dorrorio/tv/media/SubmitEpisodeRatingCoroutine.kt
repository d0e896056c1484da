/*
 * Runs as a coroutine body that sends one episode rating to the servers repository and then clears
 * the episode's pending-rating flag. On cancellation or any error it puts the previous rating
 * back, and it always drops the episode from pendingRating at the end.
 */
package com.dorrorio.tv.media

import android.util.Log
import com.playcine.smart.R
import com.dorrorio.domain.model.episode.Rating
import com.dorrorio.domain.model.media.MediaType
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.CancellationException

// Sends an episode rating; on failure the episode gets its previous rating back.
internal class SubmitEpisodeRatingCoroutine(
    private val viewModel: TvMediaDetailsViewModel,
    private val episodeId: Int,
    private val episodeType: MediaType,
    private val rating: Float,
    private val previous: Rating
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            viewModel.serversRepository.rateEpisode(episodeId, episodeType.type, rating)
            // Success only clears the flag and leaves the episode's current rating as it is.
            viewModel.updateEpisode(episodeId) { it.copy(isRatingPending = false) }
        } catch (e: CancellationException) {
            viewModel.updateEpisode(episodeId) {
                it.copy(episode = it.episode.copy(rating = previous), isRatingPending = false)
            }
            // Rethrown after the rollback so the cancellation still reaches the caller.
            throw e
        } catch (th: Throwable) {
            Log.e("TvMediaDetailsVM", "Failed to rate episode $episodeId", th)
            viewModel.updateEpisode(episodeId) {
                it.copy(episode = it.episode.copy(rating = previous), isRatingPending = false)
            }
            viewModel._messages.emit(R.string.error)
        } finally {
            viewModel.pendingRating.remove(episodeId)
        }
    }
}
