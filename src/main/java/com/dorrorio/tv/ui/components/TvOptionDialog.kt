/*
 * Shows a modal list of options in a fixed-width, height-capped, scrolling dialog and reports the
 * chosen entry through onSelected, while dismissal goes through onDismiss. Each row is a clickable
 * surface, and rows equal to selected are tied to one shared FocusRequester. A launched effect
 * asks that requester for focus so the dialog opens on the current choice. Picking does not call
 * onDismiss, so closing the dialog after a pick is left to the caller.
 */
package com.dorrorio.tv.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.tv.material3.ClickableSurfaceDefaults
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Surface
import androidx.tv.material3.SurfaceDefaults
import androidx.tv.material3.Text

/** TV dialog for picking one entry of [options]; the selected entry gets focus when it opens. */
@Composable
fun <T> TvOptionDialog(
    title: String,
    options: List<T>,
    selected: T,
    labelOf: @Composable (T) -> String,
    onSelected: (T) -> Unit,
    onDismiss: () -> Unit,
) {
    // Remembered so the same requester survives recomposition; if several options equal selected,
    // each of their rows attaches to it.
    val selectedFocus = remember { FocusRequester() }
    // onSurface serves as the accent: a faint fill marks the selected row and the full fill marks
    // the focused row, whose text then switches to the surface color.
    val accent = MaterialTheme.colorScheme.onSurface
    Dialog(onDismissRequest = onDismiss) {
        Surface(
            modifier = Modifier.width(360.dp),
            shape = RoundedCornerShape(16.dp),
            colors = SurfaceDefaults.colors(containerColor = MaterialTheme.colorScheme.surface),
        ) {
            // Capped at 460dp and scrollable, so a long list scrolls inside the dialog instead of
            // growing past it.
            Column(
                modifier = Modifier.heightIn(max = 460.dp).verticalScroll(rememberScrollState()).padding(20.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                Text(
                    title,
                    modifier = Modifier.padding(bottom = 8.dp),
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.titleLarge,
                )
                // With an empty list, or a selected value not in it, no row carries selectedFocus;
                // the focus requests below then swallow the exception.
                for (item in options) {
                    // Compares with equals, so two distinct but equal instances, such as equal
                    // data class values, both count as selected.
                    val isSelected = item == selected
                    val shape = RoundedCornerShape(10.dp)
                    Surface(
                        onClick = { onSelected(item) },
                        modifier = Modifier.fillMaxWidth().then(if (isSelected) Modifier.focusRequester(selectedFocus) else Modifier),
                        shape = ClickableSurfaceDefaults.shape(shape = shape),
                        colors = ClickableSurfaceDefaults.colors(
                            containerColor = if (isSelected) accent.copy(alpha = 0.14f) else Color.Transparent,
                            contentColor = accent.copy(alpha = 0.85f),
                            focusedContainerColor = accent,
                            focusedContentColor = MaterialTheme.colorScheme.surface,
                        ),
                    ) {
                        Text(labelOf(item), modifier = Modifier.padding(horizontal = 14.dp, vertical = 11.dp), style = MaterialTheme.typography.bodyLarge)
                    }
                }
            }
        }
    }
    // Keyed on Unit, so it runs once when the dialog enters composition and not again when
    // selected changes.
    LaunchedEffect(Unit) {
        // Ask for focus now and once more after the next frame; failures are ignored.
        try {
            selectedFocus.requestFocus()
        } catch (e: Throwable) {
        }
        // Suspends until the next frame, giving the rows a frame to be composed and attached
        // before the second request.
        withFrameNanos { }
        try {
            selectedFocus.requestFocus()
        } catch (e: Throwable) {
        }
    }
}
