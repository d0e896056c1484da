/*
 * Adapts the view model into a no-argument callback that calls loadHome.
 */
package com.dorrorio.tv.home

private class TvLoadHomeAction(
    private val receiver: TvHomeViewModel
) : () -> Unit {
    override fun invoke(): Unit =
        receiver.loadHome()
}
