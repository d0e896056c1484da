package com.dorrorio.tv.profiles

import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusRequester

// Requests entry focus, then again after the next frame once the screen is laid out.
internal suspend fun onDelayComplete(entryFocus: FocusRequester) {
    entryFocus.requestFocus()
    // Suspends until the next frame, giving layout time to attach the requester.
    withFrameNanos { }
    entryFocus.requestFocus()
}
