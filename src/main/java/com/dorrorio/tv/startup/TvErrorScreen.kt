/*
 * Renders a full-screen startup error view for one of three TvStartupError values, picking an
 * icon, a title and a message for each from fixed mappings and string resources. Every error
 * except REGION_BLOCKED also shows a retry button that calls the caller's onRetry lambda. A
 * launched effect then moves D-pad focus onto that button once it exists, so a remote user can
 * retry with one press.
 */
package com.dorrorio.tv.startup

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Block
import androidx.compose.material.icons.outlined.CloudOff
import androidx.compose.material.icons.outlined.WifiOff
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Button
import androidx.tv.material3.Icon
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Surface
import androidx.tv.material3.Text
import com.playcine.smart.R

@Composable
fun TvErrorScreen(
    error: TvStartupError,
    onRetry: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // These when expressions have no else branch, so they compile only while they cover every
    // TvStartupError case; a new case must be added to all three mappings.
    val icon = when (error) {
        TvStartupError.NO_INTERNET -> Icons.Outlined.WifiOff
        TvStartupError.SERVER_ERROR -> Icons.Outlined.CloudOff
        TvStartupError.REGION_BLOCKED -> Icons.Outlined.Block
    }
    val title = stringResource(
        when (error) {
            TvStartupError.NO_INTERNET -> R.string.error_no_internet_title
            TvStartupError.SERVER_ERROR -> R.string.error_server_title
            TvStartupError.REGION_BLOCKED -> R.string.error_region_blocked_title
        }
    )
    val message = stringResource(
        when (error) {
            TvStartupError.NO_INTERNET -> R.string.error_no_internet_message
            TvStartupError.SERVER_ERROR -> R.string.error_server_message
            TvStartupError.REGION_BLOCKED -> R.string.error_region_blocked_message
        }
    )
    // A region block is treated as not fixable by retrying, so no button is drawn and no focus is
    // requested for it.
    val canRetry = error != TvStartupError.REGION_BLOCKED
    // Remembered so the same requester survives recomposition and stays bound to the button's
    // focusRequester modifier.
    val retryFocusRequester = remember { FocusRequester() }

    Surface(modifier = modifier.fillMaxSize()) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(AppScreenPadding),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center,
        ) {
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(AppIconSize),
                tint = MaterialTheme.colorScheme.primary,
            )

            Spacer(modifier = Modifier.height(AppSpacing))

            Text(
                text = title,
                style = MaterialTheme.typography.headlineMedium,
                textAlign = TextAlign.Center,
            )

            Spacer(modifier = Modifier.height(AppSpacingSmall))

            Text(
                text = message,
                modifier = Modifier.widthIn(max = AppMessageMaxWidth),
                style = MaterialTheme.typography.bodyLarge,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                textAlign = TextAlign.Center,
            )

            // When canRetry is false the button and its spacer are left out entirely, so the
            // requester is never attached to a node.
            if (canRetry) {
                Spacer(modifier = Modifier.height(AppSpacingLarge))

                Button(
                    onClick = onRetry,
                    modifier = Modifier.focusRequester(retryFocusRequester),
                ) {
                    Text(stringResource(R.string.error_retry))
                }
            }
        }
    }

    // Keyed on canRetry, so the effect restarts only when retryability flips, for example
    // REGION_BLOCKED to NO_INTERNET; switching NO_INTERNET to SERVER_ERROR leaves focus where it
    // is.
    LaunchedEffect(canRetry) {
        if (canRetry) {
            // The button may not be attached yet; try again after the next frame.
            try {
                // Any throwable is swallowed so a failed first attempt does not cancel the effect
                // before the retry below.
                retryFocusRequester.requestFocus()
            } catch (_: Throwable) {
            }
            // Suspends until the next frame, giving composition and layout time to attach the
            // button before the second request.
            withFrameNanos { }
            try {
                retryFocusRequester.requestFocus()
            } catch (_: Throwable) {
            }
        }
    }
}

/**
 * Fixed dp sizes used only in this file; the 720.dp cap keeps long messages wrapped into a narrow
 * column on wide screens.
 */
private val AppIconSize = 96.dp
private val AppSpacing = 24.dp
private val AppSpacingSmall = 16.dp
private val AppSpacingLarge = 40.dp
private val AppScreenPadding = 48.dp
private val AppMessageMaxWidth = 720.dp
