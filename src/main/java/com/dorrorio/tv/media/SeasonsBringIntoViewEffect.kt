/*
 * Builds an effect block that scrolls the seasons area into view; any failure from the request is
 * swallowed.
 */
package com.dorrorio.tv.media

import androidx.compose.foundation.relocation.BringIntoViewRequester
import kotlinx.coroutines.CoroutineScope

internal fun seasonsBringIntoViewEffect(
    seasonsBringIntoView: BringIntoViewRequester,
): suspend CoroutineScope.() -> Unit = {
    runCatching { seasonsBringIntoView.bringIntoView(null) }
}
