/*
 * A zero-argument function that calls the view model's load each time it is invoked.
 */
package com.dorrorio.tv.media

private class ViewModelLoadAction(
    private val receiver: TvMediaDetailsViewModel
) : () -> Unit {
    override fun invoke() {
        receiver.load()
    }
}
