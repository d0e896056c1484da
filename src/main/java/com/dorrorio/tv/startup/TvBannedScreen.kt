/*
 * Shows the ban panel full screen and lets the user log out after confirming. The panel's callback
 * opens a dialog, and confirming it closes the dialog and calls model.logout(). A blocking
 * progress indicator shows while the model reports a logout in progress, and onLoggedOut runs once
 * loggedOut turns true.
 */
package com.dorrorio.tv.startup

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import com.playcine.smart.R
import com.dorrorio.domain.model.user.ActiveBan
import com.dorrorio.tv.profile.composables.TvBannedPanel
import com.dorrorio.tv.ui.components.TvBlockingProgress
import com.dorrorio.tv.ui.components.TvConfirmDialog

@Composable
fun TvBannedScreen(
    userId: String,
    ban: ActiveBan?,
    onLoggedOut: () -> Unit,
    modifier: Modifier = Modifier,
    model: TvAccountGateViewModel = hiltViewModel(),
) {
    // Both flags are collected as Compose state, so each change from the view model recomposes
    // this screen.
    val loggedOut by model.loggedOut.collectAsState()
    val loggingOut by model.isLoggingOut.collectAsState()
    // The dialog's visibility is local remembered state and resets when the screen leaves
    // composition.
    var showLogout by remember { mutableStateOf(false) }

    // The effect is keyed on loggedOut, so it reruns only when that flag changes. The check inside
    // skips the initial false value.
    LaunchedEffect(loggedOut) {
        if (loggedOut) {
            onLoggedOut()
        }
    }

    Box(
        modifier = modifier.fillMaxSize(),
    ) {
        TvBannedPanel(
            userId,
            ban,
            { showLogout = true },
        )
    }

    if (showLogout) {
        TvConfirmDialog(
            stringResource(R.string.logout),
            stringResource(R.string.logout_confirm_message),
            stringResource(R.string.logout),
            {
                // The dialog is hidden before logout starts, so it is not left open while the
                // progress indicator shows.
                showLogout = false
                model.logout()
            },
            { showLogout = false },
            stringResource(R.string.cancel),
        )
    }

    // This depends only on the model's flag, not on whether the dialog is open.
    if (loggingOut) {
        TvBlockingProgress(
            stringResource(R.string.logging_out),
        )
    }
}
