/*
 * Shows a long text in a 640dp-wide dialog. A bounded, scrollable body sits between the title and
 * a Close button. The Close button carries the requester from `rememberTvInitialFocus`, and both
 * it and the surface call `onDismiss`.
 */
package com.dorrorio.tv.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Button
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.dorrorio.tv.ui.focus.rememberTvInitialFocus
import com.playcine.smart.R

/** The whole of a long text, scrollable, with a Close button. */
@Composable
fun TvReadMoreDialog(title: String, body: String, onDismiss: () -> Unit) {
    val closeFocus = rememberTvInitialFocus()
    TvDialogSurface(onDismiss, Modifier.width(640.dp)) {
        Column(Modifier.padding(28.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
            Text(title, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleLarge)
            Text(
                body,
                modifier = Modifier.heightIn(max = 360.dp).verticalScroll(rememberScrollState()),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium,
            )
            // This is the only element here given the initial-focus requester.
            Button(onClick = onDismiss, modifier = Modifier.focusRequester(closeFocus)) {
                Text(stringResource(R.string.close))
            }
        }
    }
}
