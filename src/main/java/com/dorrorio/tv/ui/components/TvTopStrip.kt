/*
 * Manages a strip of tabs and controls above a grid that hides while the user browses lower rows.
 * A TvStripVisibility holds one observable flag. Grid cells marked with tvStripCell set the flag
 * from their row index when they gain focus, and focus entering the strip sets it back to true.
 * TvTopStrip animates in and out with that flag, and tvStripGridPadding animates the grid's top
 * inset between 88 dp and 24 dp to match. For this to work, the same instance must be passed to
 * the strip, the padding and every cell. All the pills share one private builder.
 */
package com.dorrorio.tv.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.expandVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Sort
import androidx.compose.material.icons.filled.FilterList
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import androidx.tv.material3.ClickableSurfaceDefaults
import androidx.tv.material3.Icon
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Surface
import androidx.tv.material3.Text

/** Whether a screen's top strip shows: it hides while focus is on a grid row below the first. */
@Stable
class TvStripVisibility {
    /**
     * Being snapshot state, a change written by a cell or by the strip recomposes everything that
     * reads the flag, including the strip and the padding animation.
     */
    var visible by mutableStateOf(true)
}

/**
 * remember keeps one instance at this call site across recompositions, so the flag is not reset to
 * visible on every recomposition.
 */
@Composable
fun rememberTvStripVisibility(): TvStripVisibility = remember { TvStripVisibility() }

/**
 * This height is used only in the grid padding arithmetic. The strip itself is sized by its
 * content plus 16 dp of vertical padding, not by this value.
 */
private val StripHeight = 72.dp

/** Grid padding under a shown strip. */
val TvStripGridPadding = PaddingValues(start = 48.dp, top = StripHeight + 16.dp, end = 48.dp, bottom = 48.dp)

/** Grid padding that follows the strip: the top gap closes while the strip is hidden. */
@Composable
fun tvStripGridPadding(visibility: TvStripVisibility): PaddingValues {
    // When shown the target is 72 + 16 = 88 dp, and when hidden it is 24 dp. animateDpAsState
    // slides between the two, so the grid moves while the strip expands or shrinks.
    val top by animateDpAsState(if (visibility.visible) StripHeight + 16.dp else 24.dp, label = "tvStripTop")
    return PaddingValues(start = 48.dp, top = top, end = 48.dp, bottom = 48.dp)
}

/** A grid cell in row [rowIndex]: focusing it shows the strip on the first row and hides it below. */
fun Modifier.tvStripCell(visibility: TvStripVisibility, rowIndex: Int): Modifier =
    onFocusChanged { state: FocusState -> if (state.isFocused) visibility.visible = rowIndex == 0 }

/** Focus entering the strip always shows it. */
fun onTvTopStripFocused(visibility: TvStripVisibility, event: FocusState) {
    // hasFocus is also true when a child of the strip is focused, so moving between tabs keeps the
    // strip shown. Losing focus never hides it; hiding is left to the grid cells.
    if (event.hasFocus) visibility.visible = true
}

/**
 * Tabs at the start and controls at the end of one row over a grid. Up leaves to [upFocus], down
 * enters the grid through [contentFocus].
 */
@Composable
fun TvTopStrip(
    upFocus: FocusRequester?,
    contentFocus: FocusRequester,
    visibility: TvStripVisibility,
    modifier: Modifier = Modifier,
    tabs: @Composable RowScope.(lastTabModifier: Modifier) -> Unit,
    controls: @Composable RowScope.(firstControlModifier: Modifier) -> Unit = {},
) {
    // Once the exit animation ends, the Row leaves composition, so the tabs and controls exist
    // only while visible is true or still animating out.
    AnimatedVisibility(
        visible = visibility.visible,
        enter = fadeIn() + expandVertically(),
        exit = fadeOut() + shrinkVertically(),
    ) {
        // The focus handling is placed on the Row rather than on each pill, so it covers every tab
        // and control inside.
        Row(
            modifier = modifier
                .fillMaxWidth()
                .padding(horizontal = 48.dp, vertical = 16.dp)
                .onFocusEvent { onTvTopStripFocused(visibility, it) }
                .focusProperties {
                    // Without an upFocus, the default search for the next item up applies.
                    if (upFocus != null) up = upFocus
                    // Down always leads to contentFocus, so pressing down from any tab or control
                    // enters the grid at that requester rather than at the nearest cell below.
                    down = contentFocus
                },
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            tabs(Modifier)
            // The weighted Spacer takes all the free width, which keeps the tabs at the start and
            // pushes the controls to the end.
            Spacer(Modifier.weight(1f))
            controls(Modifier)
        }
    }
}

/**
 * Shared body of all three pill kinds. selected changes only the unfocused colours: primary on
 * onPrimary when selected, surfaceVariant otherwise.
 */
@Composable
private fun StripPill(text: String, selected: Boolean, onClick: () -> Unit, modifier: Modifier, icon: ImageVector?) {
    // The focused colours take precedence, so a selected tab looks like any other tab while it has
    // focus. Its selection shows only when focus is elsewhere.
    Surface(
        onClick = onClick,
        modifier = modifier,
        shape = ClickableSurfaceDefaults.shape(shape = CircleShape),
        colors = ClickableSurfaceDefaults.colors(
            containerColor = if (selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.surfaceVariant,
            contentColor = if (selected) MaterialTheme.colorScheme.onPrimary else MaterialTheme.colorScheme.onSurfaceVariant,
            focusedContainerColor = MaterialTheme.colorScheme.onSurface,
            focusedContentColor = MaterialTheme.colorScheme.inverseOnSurface,
        ),
        scale = ClickableSurfaceDefaults.scale(focusedScale = 1.05f),
    ) {
        Row(
            Modifier.padding(horizontal = 18.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Plain tabs pass a null icon, so neither the icon nor the 6 dp gap before the text
            // appears.
            if (icon != null) Icon(icon, contentDescription = null, modifier = Modifier.size(16.dp))
            // maxLines = 1 keeps a pill one line high so every pill in the strip keeps the same
            // height.
            Text(text, maxLines = 1, style = MaterialTheme.typography.labelLarge)
        }
    }
}

/** A tab of the strip; [selected] marks the current one. */
@Composable
fun TvStripPill(text: String, selected: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier) =
    StripPill(text, selected, onClick, modifier, null)

/**
 * Filter button: never drawn as selected, with the filter-list icon before its text.
 */
@Composable
fun TvStripFilterPill(text: String, onClick: () -> Unit, modifier: Modifier = Modifier) =
    StripPill(text, false, onClick, modifier, Icons.Filled.FilterList)

/**
 * Sort button, built the same way with the auto-mirrored sort icon, which flips in right-to-left
 * layouts.
 */
@Composable
fun TvStripSortPill(text: String, onClick: () -> Unit, modifier: Modifier = Modifier) =
    StripPill(text, false, onClick, modifier, Icons.AutoMirrored.Filled.Sort)
