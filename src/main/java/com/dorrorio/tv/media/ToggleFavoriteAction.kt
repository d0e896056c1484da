/*
 * A zero-argument function that calls the view model's toggleFavorite each time it is invoked.
 */
package com.dorrorio.tv.media

private class ToggleFavoriteAction(
    private val receiver: TvMediaDetailsViewModel
) : () -> Unit {
    override fun invoke() {
        receiver.toggleFavorite()
    }
}
