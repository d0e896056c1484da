package com.dorrorio.tv.media

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusRequester

/**
 * Suspending helper that moves focus onto the selected season chip. Scrolls
 * the season-chip row to selectedIndex + 1, requests focus on the selected
 * season, waits one frame and requests focus again. Best-effort: a failure
 * here just leaves focus where it was.
 */
internal suspend fun focusSeasonAndEpisodes(
    focusRequest: Int,
    selectedIndex: Int,
    seasonsRowState: LazyListState,
    selectedSeasonFocus: FocusRequester,
) {
    // Zero or negative means no focus pass was requested.
    if (focusRequest <= 0) return
    // A negative index means no season is selected, so there is nothing to focus.
    if (selectedIndex < 0) return
    // A failed scroll is swallowed so the focus requests below still run.
    runCatching { seasonsRowState.scrollToItem(selectedIndex + 1) }
    runCatching { selectedSeasonFocus.requestFocus() }
    // Wait one frame so the scrolled-in chip is composed before focusing again
    withFrameNanos { }
    runCatching { selectedSeasonFocus.requestFocus() }
}
