/*
 * Adapts the view model's submitEpisodeRating into a two-argument function that forwards the
 * episode and the float rating unchanged.
 */
package com.dorrorio.tv.media

import com.dorrorio.domain.model.episode.Episode

private class SubmitEpisodeRatingAction(
    private val receiver: TvMediaDetailsViewModel
) : (Episode, Float) -> Unit {
    override fun invoke(episode: Episode, rating: Float) {
        receiver.submitEpisodeRating(episode, rating)
    }
}
