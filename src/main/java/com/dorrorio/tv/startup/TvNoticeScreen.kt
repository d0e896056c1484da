/*
 * Shows a full-screen, centered notice with an optional heading, the message and a Continue
 * button. The screen keeps no state, and Continue only calls onContinue, so the caller handles
 * moving on.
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
import com.dorrorio.tv.R
import com.dorrorio.tv.ui.focus.rememberTvInitialFocus

/** Startup state Notice: the configured custom message; Continue goes on to the startup destination. */
@Composable
fun TvNoticeScreen(title: String?, message: String, onContinue: () -> Unit, modifier: Modifier = Modifier) {
    // This requester is attached only to the Continue button, the one focusable control.
    val continueFocus = rememberTvInitialFocus()
    Surface(modifier = modifier.fillMaxSize()) {
        Column(
            modifier = Modifier.fillMaxSize().padding(48.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // A null, empty or whitespace-only title drops both the heading and its 12 dp gap, so
            // the message sits directly above the 28 dp gap before the button.
            if (!title.isNullOrBlank()) {
                Text(title, style = MaterialTheme.typography.headlineMedium)
                Spacer(Modifier.height(12.dp))
            }
            // The message is not checked for blank text, so it is shown exactly as passed, even
            // when it is empty.
            Text(message, textAlign = TextAlign.Center)
            Spacer(Modifier.height(28.dp))
            // Continue only calls onContinue and does not disable itself, so repeated presses call
            // it again.
            Button(onClick = onContinue, modifier = Modifier.focusRequester(continueFocus)) {
                Text(stringResource(R.string.tv_notice_continue))
            }
        }
    }
}
