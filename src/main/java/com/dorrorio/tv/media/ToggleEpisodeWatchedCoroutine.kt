/*
 * Runs as a coroutine body that asks the servers repository to set one episode's watched flag to
 * target, then stores the watched value the server returns. On cancellation or any error the
 * episode is set to !target, and pendingWatch always loses the episode's entry once the call ends.
 */
package com.dorrorio.tv.media

import android.util.Log
import com.dorrorio.domain.model.watch_history.EpisodeWatchRequest
import com.dorrorio.domain.model.watch_history.EpisodeWatchResult
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.CancellationException

// Marks an episode watched or unwatched; on failure the episode flips back.
internal class ToggleEpisodeWatchedCoroutine(
    private val viewModel: TvMediaDetailsViewModel,
    private val episodeId: Int,
    private val target: Boolean
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            try {
                val episodeWatchRequest = EpisodeWatchRequest(episodeId, viewModel.mediaType.type, target)
                val result: EpisodeWatchResult = viewModel.serversRepository.markEpisodeWatched(episodeWatchRequest)
                // Uses the value the server returns, which can differ from target.
                val watched = result.watched
                viewModel.updateEpisode(episodeId) {
                    it.copy(episode = it.episode.copy(watched = watched), isWatchPending = false)
                }
            } catch (e: CancellationException) {
                viewModel.updateEpisode(episodeId) {
                    it.copy(episode = it.episode.copy(watched = !target), isWatchPending = false)
                }
                // Rethrown so the cancellation reaches the caller; nothing is logged in this case.
                throw e
            } catch (th: Throwable) {
                Log.e("TvMediaDetailsVM", "Failed to mark episode $episodeId watched", th)
                viewModel.updateEpisode(episodeId) {
                    it.copy(episode = it.episode.copy(watched = !target), isWatchPending = false)
                }
            }
        } finally {
            // Runs after success, after failure and after the rethrow alike.
            viewModel.pendingWatch.remove(episodeId)
        }
    }
}
