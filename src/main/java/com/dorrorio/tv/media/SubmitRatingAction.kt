/*
 * Forwards a float rating unchanged to the view model's submitRating.
 */
package com.dorrorio.tv.media

private class SubmitRatingAction(
    private val receiver: TvMediaDetailsViewModel
) : (Float) -> Unit {
    override fun invoke(rating: Float) {
        receiver.submitRating(rating)
    }
}
