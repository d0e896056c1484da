/*
 * Wraps the view model as a History callback that forwards each call to deleteHistory.
 */
package com.dorrorio.tv.home

import com.dorrorio.domain.model.history.History

private class TvDeleteHistoryAction(
    private val receiver: TvHomeViewModel
) : (History) -> Unit {
    override fun invoke(history: History): Unit =
        receiver.deleteHistory(history)
}
