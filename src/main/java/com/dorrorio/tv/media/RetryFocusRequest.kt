package com.dorrorio.tv.media

import androidx.compose.ui.focus.FocusRequester

/**
 * Suspending helper that parks focus on the Retry button. A failed focus
 * request is ignored.
 */
internal suspend fun requestRetryFocus(retryFocus: FocusRequester) {
    // requestFocus throws on an unattached requester, and runCatching absorbs that.
    runCatching { retryFocus.requestFocus() }
}
