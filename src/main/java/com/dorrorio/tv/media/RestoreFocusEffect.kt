package com.dorrorio.tv.media

import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

// Requests focus below the hero, again after the next frame so the target is laid out.
internal fun restoreFocusEffect(
    restoringBelowHero: Boolean,
    restoreFocus: FocusRequester,
): suspend CoroutineScope.() -> Unit = {
    if (restoringBelowHero) {
        // Failures are ignored; a request made before the target exists gets one retry after a
        // frame.
        runCatching { restoreFocus.requestFocus() }
        withFrameNanos { }
        runCatching { restoreFocus.requestFocus() }
    }
}
