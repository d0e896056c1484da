/*
 * Gates a TV screen behind a security check, replacing it with a full-screen pane when blocked.
 * The gate watches its lifecycle owner and asks the view model to re-check on each resume. It then
 * renders either the wrapped content or the pane from the collected state. The pane shows the
 * reason from a string resource carried by the blocked state. It also pushes D-pad focus onto a
 * pill-shaped exit button that quits the app.
 */
package com.dorrorio.tv.security

import android.app.Activity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.GppBad
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.Icon
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Surface
import androidx.tv.material3.Text
import com.dorrorio.tv.R

/**
 * Shows [content] only while the security state is clear, otherwise a blocking pane.
 * Re-evaluates on every ON_RESUME.
 */
@Composable
fun TvSecurityGate(
    viewModel: TvSecurityViewModel = hiltViewModel(),
    content: @Composable () -> Unit,
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    // Delegated read, so each new state from the view model recomposes the gate and can swap
    // content for the pane.
    val state by viewModel.state.collectAsState()

    // Keyed on the owner, so a new owner gets a fresh observer and the old one is removed. Adding
    // an observer replays events up to the current state, so a host that is already resumed
    // triggers a check at once.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) viewModel.check()
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    // Exhaustive over the sealed states, so a new subtype will not compile here until it gets a
    // branch.
    when (val s = state) {
        // When the state turns Blocked, content leaves composition and its remembered state is
        // discarded.
        TvSecurityState.Clear -> content()
        is TvSecurityState.Blocked -> TvSecurityBlockedPane(reasonRes = s.reasonRes)
    }
}

@Composable
private fun TvSecurityBlockedPane(reasonRes: Int) {
    val context = LocalContext.current
    // Remembered so both focus requests and the button's modifier share one requester across
    // recompositions.
    val exitFocus = remember { FocusRequester() }
    // Claim D-pad focus for the exit button right away and again after the first frame.
    LaunchedEffect(Unit) {
        // This first request can run before the button is attached, in which case requestFocus
        // throws and the failure is ignored.
        try {
            exitFocus.requestFocus()
        } catch (t: Throwable) {
        }
        // Suspends until the next frame, by which point the button is laid out and the second
        // request can land.
        withFrameNanos { }
        try {
            exitFocus.requestFocus()
        } catch (t: Throwable) {
        }
    }

    Surface(modifier = Modifier.fillMaxSize()) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 96.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Icon(
                imageVector = Icons.Filled.GppBad,
                contentDescription = null,
                modifier = Modifier.size(64.dp),
                tint = MaterialTheme.colorScheme.error,
            )
            Spacer(Modifier.height(24.dp))
            Text(
                text = stringResource(R.string.tv_security_blocked_title),
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.headlineSmall,
            )
            Spacer(Modifier.height(12.dp))
            // The id comes from Blocked and must name a real string resource, or resolving it
            // throws.
            Text(
                text = stringResource(reasonRes),
                modifier = Modifier.fillMaxWidth(),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyLarge,
            )
            Spacer(Modifier.height(28.dp))
            // finishAffinity closes this activity and those below it in its task that share its
            // affinity. If the context is not an Activity, the click does nothing.
            ExitButton(
                onClick = { (context as? Activity)?.finishAffinity() },
                modifier = Modifier.focusRequester(exitFocus),
            )
        }
    }
}

@Composable
private fun ExitButton(onClick: () -> Unit, modifier: Modifier = Modifier) {
    // Tracked here so the resting colors also follow focus, alongside the button's own focused
    // colors.
    var isFocused by remember { mutableStateOf(false) }
    val primary = MaterialTheme.colorScheme.primary
    // Unfocused, the pill is primary at 12% alpha with text at 85% alpha; focused, it fills with
    // primary and onPrimary text. focusedScale of 1f stops it growing.
    Button(
        onClick = onClick,
        modifier = modifier.onFocusChanged { isFocused = it.isFocused },
        shape = ButtonDefaults.shape(shape = CircleShape),
        colors = ButtonDefaults.colors(
            containerColor = if (isFocused) primary else primary.copy(alpha = 0.12f),
            contentColor = if (isFocused) MaterialTheme.colorScheme.onPrimary else primary.copy(alpha = 0.85f),
            focusedContainerColor = primary,
            focusedContentColor = MaterialTheme.colorScheme.onPrimary,
        ),
        scale = ButtonDefaults.scale(focusedScale = 1f),
    ) {
        // The padding sits on the label, so it sets the pill's size: 28 dp at each side and 14 dp
        // above and below.
        Text(
            text = stringResource(R.string.tv_security_exit),
            modifier = Modifier.padding(horizontal = 28.dp, vertical = 14.dp),
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.titleSmall,
        )
    }
}
