/*
 * Adapts the view model's setWatchType into a one-argument function that passes the chosen watch
 * type straight through.
 */
package com.dorrorio.tv.media

import com.dorrorio.domain.model.mylist.WatchListType

private class SetWatchTypeAction(
    private val receiver: TvMediaDetailsViewModel
) : (WatchListType) -> Unit {
    override fun invoke(watchType: WatchListType) {
        receiver.setWatchType(watchType)
    }
}
