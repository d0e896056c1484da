/*
 * Renders a TV gate screen that holds the user until their email address is verified, and it is
 * driven by state flows on TvAccountGateViewModel. Two boolean flows, verified and loggedOut, are
 * turned into the onVerified and onLoggedOut callbacks through LaunchedEffect. The emailState
 * object decides whether a QR code, a still-pending notice and each button's label and enabled
 * state are shown. Button presses call resend, recheck or logout on the model, and this screen
 * reacts only to what those flows emit afterwards.
 */
package com.dorrorio.tv.startup

import android.graphics.Bitmap
import android.text.format.DateUtils
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MarkEmailRead
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.tv.material3.Button
import androidx.tv.material3.Icon
import androidx.tv.material3.LocalContentColor
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.playcine.smart.R
import com.dorrorio.tv.auth.encodeQrBitmap
import com.dorrorio.tv.ui.components.TvBlockingProgress
import com.dorrorio.tv.ui.focus.rememberTvInitialFocus

/**
 * The size is applied before the 10dp padding, so the code itself is drawn in a 148dp square
 * inside a white 10dp border.
 */
private val QR_IMAGE_SIZE = 168.dp

/** Asks the user to verify their email address before continuing. */
@Suppress("LongMethod")
@Composable
fun TvEmailVerificationScreen(
    email: String,
    onVerified: () -> Unit,
    onLoggedOut: () -> Unit,
    modifier: Modifier = Modifier,
    model: TvAccountGateViewModel = hiltViewModel(),
) {
    // Each emission from these flows recomposes the screen, so countdown ticks in emailState
    // redraw the whole column.
    val state by model.emailState.collectAsState()
    val verified by model.verified.collectAsState()
    val loggedOut by model.loggedOut.collectAsState()
    val isLoggingOut by model.isLoggingOut.collectAsState()

    // Leave the screen once the email is verified.
    val onVerifiedDelegate = verified
    // The effect is keyed on the boolean, so it reruns only when the value changes. If verified is
    // already true on the first composition, onVerified fires at once, and a false-to-true change
    // fires it again.
    LaunchedEffect(onVerifiedDelegate) {
        if (onVerifiedDelegate) {
            onVerified()
        }
    }

    // Hand over once the session has been logged out.
    val onLoggedOutDelegate = loggedOut
    // This follows the same keying as the verified effect. A loggedOut value that stays true
    // across recompositions calls onLoggedOut only once.
    LaunchedEffect(onLoggedOutDelegate) {
        if (onLoggedOutDelegate) {
            onLoggedOut()
        }
    }

    // Initial D-pad focus goes to the recheck button.
    val initialFocus = rememberTvInitialFocus()

    Box(modifier = modifier.fillMaxSize()) {
        Column(
            modifier = Modifier.fillMaxSize().padding(48.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Icon(
                imageVector = Icons.Filled.MarkEmailRead,
                contentDescription = null,
                modifier =
                    Modifier
                        .size(88.dp)
                        .clip(CircleShape)
                        .background(MaterialTheme.colorScheme.primary.copy(alpha = 0.12f))
                        .padding(20.dp),
                tint = MaterialTheme.colorScheme.primary,
            )
            Spacer(Modifier.height(20.dp))
            Text(
                text = stringResource(R.string.email_verification),
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.headlineMedium,
            )
            Spacer(Modifier.height(12.dp))
            // Strings named with the full com.dorrorio.tv.R path come from a different resource
            // class than the imported R. The email is substituted into the message as its format
            // argument.
            Text(
                text = stringResource(com.dorrorio.tv.R.string.tv_email_verify_message, email),
                modifier = Modifier.widthIn(max = 640.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyLarge,
            )
            // Copying the URL into a local val lets the null check smart-cast it for
            // encodeQrBitmap.
            val verifyUrl = state.verifyUrl
            if (verifyUrl != null) {
                Spacer(Modifier.height(20.dp))
                // Keying remember on the URL means the bitmap is encoded once per URL rather than
                // on every countdown recomposition.
                val qrBitmap: Bitmap? =
                    remember(verifyUrl) { encodeQrBitmap(verifyUrl) }
                // If encoding yields null, both the QR image and the scan hint are left out, but
                // the 20dp spacer above still remains.
                if (qrBitmap != null) {
                    Image(
                        bitmap = qrBitmap.asImageBitmap(),
                        contentDescription = null,
                        modifier =
                            Modifier
                                .size(QR_IMAGE_SIZE)
                                .clip(RoundedCornerShape(12.dp))
                                .background(Color.White)
                                .padding(10.dp),
                    )
                    Spacer(Modifier.height(8.dp))
                    Text(
                        text = stringResource(com.dorrorio.tv.R.string.tv_email_verify_scan),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.labelMedium,
                    )
                }
            }
            if (state.stillPending) {
                Spacer(Modifier.height(16.dp))
                Text(
                    text = stringResource(com.dorrorio.tv.R.string.tv_email_verify_still_pending),
                    color = MaterialTheme.colorScheme.tertiary,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
            Spacer(Modifier.height(28.dp))
            Row(
                horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Resend is enabled only while no send is in flight and the cooldown is exactly
                // zero.
                Button(
                    onClick = { model.resend() },
                    enabled = !state.isSending && state.cooldownSeconds == 0,
                ) {
                    // Branch order matters, because an in-flight send shows its label even if a
                    // cooldown is also set. With cooldownSeconds at 75, formatElapsedTime produces
                    // "01:15" for the countdown label.
                    val text = when {
                        state.isSending -> stringResource(R.string.sending_verification_code)
                        state.cooldownSeconds > 0 -> stringResource(
                            R.string.resend_code_countdown,
                            DateUtils.formatElapsedTime(state.cooldownSeconds.toLong()),
                        )
                        else -> stringResource(R.string.resend_code)
                    }
                    Text(text = text)
                }
                // This button carries the initial focus requester, so D-pad focus lands here
                // rather than on resend, which may be disabled during cooldown.
                Button(
                    onClick = { model.recheck() },
                    modifier = Modifier.focusRequester(initialFocus),
                    enabled = !state.isChecking,
                ) {
                    // While a check runs, a 20dp spinner replaces the label. It takes
                    // LocalContentColor so it matches the button's current content color.
                    if (state.isChecking) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(20.dp),
                            color = LocalContentColor.current,
                        )
                    } else {
                        Text(text = stringResource(com.dorrorio.tv.R.string.tv_email_verify_recheck))
                    }
                }
                // Logout has no enabled guard, so each press calls model.logout, even while a
                // logout is already running.
                Button(
                    onClick = { model.logout() },
                ) {
                    Text(text = stringResource(R.string.logout))
                }
            }
        }
    }
    // The blocking progress is composed after the Box, while isLoggingOut is true, and it is
    // removed once the flow reports false.
    if (isLoggingOut) {
        TvBlockingProgress(stringResource(R.string.logging_out))
    }
}
