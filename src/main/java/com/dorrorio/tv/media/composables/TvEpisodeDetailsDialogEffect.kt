package com.dorrorio.tv.media.composables

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusRequester

/**
 * Moves focus to the dialog's action unless the overview dialog or an overlay is open.
 * Focus is requested right away and once more after the next frame; failures are ignored.
 */
internal suspend fun tvEpisodeDetailsDialogEffect(
    isOverlayOpen: Boolean,
    showOverviewDialog: MutableState<Boolean>,
    actionFocus: FocusRequester,
) {
    // With either dialog open, focus is left where it is.
    if (showOverviewDialog.value || isOverlayOpen) {
        return
    }
    // Failures are swallowed so the second attempt still runs.
    try {
        actionFocus.requestFocus()
    } catch (_: Throwable) {
    }
    // Suspends until the next frame, so the second request comes after it.
    withFrameNanos { }
    try {
        actionFocus.requestFocus()
    } catch (_: Throwable) {
    }
}
