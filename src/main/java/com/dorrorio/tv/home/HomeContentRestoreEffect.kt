package com.dorrorio.tv.home

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameMillis
import androidx.compose.ui.focus.FocusRequester

/**
 * Restores the Home list position when a restore target is set. The list is scrolled to
 * [restoreTarget] and focus is requested on the restored section, once right away and once
 * more after the next frame. Failures while scrolling or requesting focus are ignored.
 * Afterwards the hero scroll-to-top is armed. Does nothing when [restoreTarget] is negative.
 */
internal suspend fun restoreHomeContentFocus(
    restoreTarget: Int,
    listState: LazyListState,
    restoredSectionFocus: FocusRequester,
    heroScrollToTopArmed: MutableState<Boolean>,
) {
    // A negative target means nothing is waiting to be restored, so the hero scroll-to-top also
    // stays unarmed.
    if (restoreTarget < 0) return

    runCatching { listState.scrollToItem(restoreTarget) }
    runCatching { restoredSectionFocus.requestFocus() }
    // The first request can fail while the scrolled-to item is not yet laid out. Waiting one frame
    // gives it a second attempt.
    withFrameMillis {}
    runCatching { restoredSectionFocus.requestFocus() }
    heroScrollToTopArmed.value = true
}
