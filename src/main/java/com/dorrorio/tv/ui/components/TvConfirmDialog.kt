/*
 * Shows either a two-button confirm/dismiss dialog or a one-button acknowledgement inside a 480 dp
 * TvDialogSurface. A single initial-focus requester is shared by both layouts, and each layout
 * attaches it to exactly one button.
 */
package com.dorrorio.tv.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Button
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.OutlinedButton
import androidx.tv.material3.Text
import com.dorrorio.tv.ui.focus.rememberTvInitialFocus

/**
 * Title, message and a confirm button, plus a dismiss button when [dismissText] is given. The
 * dismiss button (or, without it, the confirm button) takes the first focus, so a stray centre
 * press never confirms.
 */
@Composable
fun TvConfirmDialog(
    title: String,
    message: String,
    confirmText: String,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    dismissText: String? = null,
) {
    // A single requester serves the whole dialog, and each branch below attaches it to exactly one
    // button.
    val initialFocus = rememberTvInitialFocus()
    // onDismiss is also handed to the surface, so back closes the dialog the same way the dismiss
    // button does.
    TvDialogSurface(onDismiss, Modifier.width(480.dp)) {
        Column(Modifier.padding(28.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
            Text(title, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleLarge)
            Text(message, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium)
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                // The dismiss button comes first in the row, so it sits before (to the left of)
                // the confirm button.
                if (dismissText != null) {
                    OutlinedButton(onClick = onDismiss, modifier = Modifier.focusRequester(initialFocus)) { Text(dismissText) }
                    Button(onClick = onConfirm) { Text(confirmText) }
                } else {
                    // Without a dismiss text the confirm button is the only button, so it has to
                    // hold the initial focus itself.
                    Button(onClick = onConfirm, modifier = Modifier.focusRequester(initialFocus)) { Text(confirmText) }
                }
            }
        }
    }
}
