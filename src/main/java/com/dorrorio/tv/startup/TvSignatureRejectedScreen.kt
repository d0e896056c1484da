/*
 * Shows a full-screen, centered end state with the logo, a title, an explanation and one exit
 * button. The button finishes the activity's task instead of going on anywhere. Unlike the other
 * startup screens, it makes its own focus requester and moves focus to the exit button in a
 * launched effect, so the only control can be used at once.
 */
package com.dorrorio.tv.startup

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Button
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Surface
import androidx.tv.material3.Text
import com.playcine.smart.R

/** End of the start when the signature check refuses this copy: a message and an exit button. */
@Composable
fun TvSignatureRejectedScreen(modifier: Modifier = Modifier) {
    val context = LocalContext.current
    // Kept across recompositions, so the effect below and the button always work with the same
    // requester.
    val exitFocus = remember { FocusRequester() }
    Surface(modifier = modifier.fillMaxSize()) {
        Column(
            modifier = Modifier.fillMaxSize().padding(horizontal = 96.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Image(
                painter = painterResource(com.dorrorio.tv.R.drawable.logo),
                contentDescription = null,
                modifier = Modifier.width(160.dp),
            )
            Spacer(Modifier.height(24.dp))
            Text(
                text = stringResource(R.string.tv_signature_rejected_title),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.headlineSmall,
            )
            Spacer(Modifier.height(12.dp))
            Text(
                text = stringResource(R.string.tv_signature_rejected_message),
                textAlign = TextAlign.Center,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            Spacer(Modifier.height(28.dp))
            // The exit button is the only focusable control and the only way out offered on this
            // screen.
            Button(
                onClick = { (context as? Activity)?.finishAffinity() },
                modifier = Modifier.focusRequester(exitFocus).testTag("tv_signature_exit"),
            ) { composeExitContent() }
        }
    }
    // Focus the exit button now and again after the first frame, when it is attached.
    LaunchedEffect(Unit) {
        // runCatching stops requestFocus from throwing when the requester is not yet attached to
        // the button, so the effect can go on to its second try.
        runCatching { exitFocus.requestFocus() }
        // Waits one frame so the button has been laid out and attached before focus is requested
        // again.
        withFrameNanos { }
        runCatching { exitFocus.requestFocus() }
    }
}
