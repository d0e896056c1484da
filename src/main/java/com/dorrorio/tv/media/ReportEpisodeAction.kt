/*
 * Adapts the view model's reportEpisode into a two-argument function that forwards the episode and
 * type unchanged.
 */
package com.dorrorio.tv.media

import com.dorrorio.domain.model.episode.Episode

private class ReportEpisodeAction(
    private val receiver: TvMediaDetailsViewModel
) : (Episode, String) -> Unit {
    override fun invoke(episode: Episode, type: String) {
        receiver.reportEpisode(episode, type)
    }
}
