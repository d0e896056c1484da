package com.dorrorio.tv.media

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

// Once the classification dialog is closed, moves focus back to its anchor, again after the next frame.
internal fun classificationFocusEffect(
    showClassificationDialog: MutableState<Boolean>,
    classificationFocusPending: MutableState<Boolean>,
    classificationFocus: FocusRequester,
): suspend CoroutineScope.() -> Unit = {
    if (!showClassificationDialog.value && classificationFocusPending.value) {
        // Cleared before any request, so even if both requests fail, a rerun of this effect does
        // not try again.
        classificationFocusPending.value = false
        // Failures are ignored, because the anchor may not accept focus yet.
        runCatching { classificationFocus.requestFocus() }
        withFrameNanos { }
        runCatching { classificationFocus.requestFocus() }
    }
}
