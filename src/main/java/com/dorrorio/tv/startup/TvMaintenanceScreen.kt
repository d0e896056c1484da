/*
 * Shows a full-screen, centered maintenance title, a message and one retry button. The server's
 * message is used unless it is null or blank, and then a built-in default is shown. The screen
 * holds no state of its own: a retry is only the onRetry call, and the caller decides what runs
 * next.
 */
package com.dorrorio.tv.startup

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Button
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Surface
import androidx.tv.material3.Text
import com.dorrorio.tv.ui.focus.rememberTvInitialFocus
import com.playcine.smart.R

/** Startup state Maintenance: the server's message (or a default one) and a retry of the startup gate. */
@Composable
fun TvMaintenanceScreen(message: String?, onRetry: () -> Unit, modifier: Modifier = Modifier) {
    // This requester is attached only to the retry button, the one focusable control on the
    // screen.
    val retryFocus = rememberTvInitialFocus()
    Surface(modifier = modifier.fillMaxSize()) {
        Column(
            modifier = Modifier.fillMaxSize().padding(48.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(stringResource(R.string.tv_maintenance_title), style = MaterialTheme.typography.headlineMedium)
            Spacer(Modifier.height(12.dp))
            // A null, empty or whitespace-only message falls back to the default text; for
            // example, "   " shows the default, not an empty line.
            Text(
                text = message?.takeIf { it.isNotBlank() } ?: stringResource(R.string.tv_maintenance_message),
                textAlign = TextAlign.Center,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            Spacer(Modifier.height(28.dp))
            // Each press calls onRetry again, because nothing here disables the button while a
            // retry is running.
            Button(onClick = onRetry, modifier = Modifier.focusRequester(retryFocus)) {
                Text(stringResource(R.string.retry))
            }
        }
    }
}
