/*
 * Supplies Compose focus and scroll helpers for D-pad navigation on TV.
 * TvCenteringBringIntoViewSpec tells scroll containers how far to move so a focused child is
 * centered. TvVerticalListPivotOverride installs that centering spec and saves the spec it
 * replaced in a private local, which TvHorizontalPivot later puts back for nested content. The
 * focus helpers request initial focus, build group entry points that restore the last focused
 * child, and send left or right moves into another pane. Each scroll-to-top overload wraps its own
 * top check and scroll action for the shared private modifier, which scrolls when the node gains
 * focus and retries once a frame later.
 */
@file:OptIn(ExperimentalFoundationApi::class)

package com.dorrorio.tv.ui.focus

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.gestures.BringIntoViewSpec
import androidx.compose.foundation.gestures.LocalBringIntoViewSpec
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.focusRestorer
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState

/**
 * TV focus wiring: centering bring-into-view spec, cross-pane focus entry,
 * and focus-based scroll-to-top.
 */

val TvCenteringBringIntoViewSpec: BringIntoViewSpec = object : BringIntoViewSpec {
    // Returns a signed scroll delta. For an item smaller than the container, it moves the item's
    // center to the container's center: offset 100, size 200, container 1000 gives 100 - 400 =
    // -300, so the item ends up starting at 400.
    override fun calculateScrollDistance(offset: Float, size: Float, containerSize: Float): Float {
        val trailingEdge = offset + size
        // An item at least as large as the viewport stays put if it already covers the viewport.
        // Otherwise the edge that is closer gets aligned.
        return if (size >= containerSize) {
            if (offset <= 0f && trailingEdge >= containerSize) 0f
            else if (kotlin.math.abs(offset) < kotlin.math.abs(trailingEdge - containerSize)) {
                // With offset 50, size 1200 and container 1000, the trailing gap is 250 and 50 <
                // 250, so the scroll is 50 and the leading edges align.
                offset
            } else trailingEdge - containerSize
        } else {
            offset - (containerSize - size) / 2f
        }
    }
}

private fun defaultTvPivotBringIntoViewSpec(): BringIntoViewSpec? = null

/**
 * The default is null, so TvHorizontalPivot outside an override leaves the inherited spec
 * untouched.
 */
private val LocalTvPivotBringIntoViewSpec = staticCompositionLocalOf<BringIntoViewSpec?> { defaultTvPivotBringIntoViewSpec() }

@Composable
fun TvHorizontalPivot(content: @Composable () -> Unit) {
    val pivotSpec = LocalTvPivotBringIntoViewSpec.current
    if (pivotSpec != null) {
        CompositionLocalProvider(LocalBringIntoViewSpec provides pivotSpec, content = content)
    } else {
        content()
    }
}

@Composable
fun TvVerticalListPivotOverride(content: @Composable () -> Unit) {
    // The outer spec is read before the override is installed, so horizontal pivots nested inside
    // still get it.
    val pivotSpec = LocalBringIntoViewSpec.current
    CompositionLocalProvider(
        LocalBringIntoViewSpec provides TvCenteringBringIntoViewSpec,
        LocalTvPivotBringIntoViewSpec provides pivotSpec,
        content = content,
    )
}

@Composable
private fun Modifier.tvScrollToTopOnFocus(
    atTop: () -> Boolean,
    scrollToTop: suspend () -> Unit,
): Modifier {
    // This flag is the effect's key. Gaining focus restarts the effect, and losing focus cancels
    // any pending retry.
    val hasFocus = remember { mutableStateOf(false) }
    LaunchedEffect(hasFocus.value) {
        if (!hasFocus.value) return@LaunchedEffect
        // Exceptions from the scroll are caught, so the frame wait and the retry still run.
        runCatching { scrollToTop() }
        // Wait one frame, then retry if the list is still not at the top
        withFrameNanos { }
        if (!atTop()) runCatching { scrollToTop() }
    }
    // isFocused is true only when this node itself holds focus, so focus on a descendant reads as
    // false.
    return onFocusChanged { hasFocus.value = it.isFocused }
}

@Composable
fun rememberTvInitialFocus(): FocusRequester {
    val requester = remember { FocusRequester() }
    // The Unit key makes the request once per entry into composition. A failure, such as a
    // requester attached to no node, is caught.
    LaunchedEffect(Unit) {
        runCatching { requester.requestFocus() }
    }
    return requester
}


fun Modifier.tvFocusEntryPoint(entry: FocusRequester): Modifier =
    focusRequester(entry).focusRestorer().focusGroup()

fun Modifier.tvFocusRestorer(): Modifier = focusRestorer()

@Composable
fun Modifier.tvPaneCrossing(entry: FocusRequester, rtl: Boolean = false): Modifier {
    val isLtr = LocalLayoutDirection.current == LayoutDirection.Ltr
    // The crossing goes right in LTR and left in RTL. Passing rtl = true inverts this.
    val crossToRight = if (rtl) !isLtr else isLtr
    return focusGroup().focusProperties {
        // Only the one crossing direction is redirected. The other directions keep their default
        // focus search.
        if (crossToRight) right = entry else left = entry
    }
}

@Composable
fun Modifier.tvScrollToTopOnFocus(state: LazyListState): Modifier {
    // The lambdas are remembered per state, so a new state object gets a new check and a new
    // scroll action.
    val isAtTop = remember(state) { { state.firstVisibleItemIndex == 0 && state.firstVisibleItemScrollOffset == 0 } }
    val scrollToTop = remember(state) {
        suspend { state.scrollToItem(0) }
    }
    return tvScrollToTopOnFocus(isAtTop, scrollToTop)
}

@Composable
fun Modifier.tvScrollToTopOnFocus(state: ScrollState): Modifier {
    val isAtTop = remember(state) { { state.value == 0 } }
    val scrollToTop = remember<suspend () -> Unit>(state) {
        { state.animateScrollBy((0 - state.value).toFloat()) }
    }
    return tvScrollToTopOnFocus(isAtTop, scrollToTop)
}

@Composable
fun Modifier.tvScrollToTopOnFocus(state: LazyGridState): Modifier {
    val isAtTop = remember(state) { { state.firstVisibleItemIndex == 0 && state.firstVisibleItemScrollOffset == 0 } }
    val scrollToTop = remember(state) { suspend { state.scrollToItem(0) } }
    return tvScrollToTopOnFocus(isAtTop, scrollToTop)
}
