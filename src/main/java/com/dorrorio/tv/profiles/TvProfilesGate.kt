/*
 * Wraps the app content in a profile gate driven by three ProfilesViewModel flows: authenticated,
 * session and state. One effect tracks which session token the content was last rendered with and
 * reports a switch to a new token through onProfileChanged. A second effect loads profiles when no
 * session exists and, while the gate is enabled and the user is authenticated, sends a refresh
 * once a second. A full-screen dialog covers the content with the selection screen, the management
 * screen or a switching spinner until a session exists and the mode is Content.
 */
package com.dorrorio.tv.profiles

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.tv.material3.Surface
import androidx.tv.material3.Text
import com.playcine.smart.R
import kotlinx.coroutines.delay
import app.core.DismissProfiles
import app.core.LoadProfiles
import app.core.LocalProfileControls
import app.core.OpenProfileManagement
import app.core.OpenProfileSelection
import app.core.ProfileControls
import app.core.ProfilesMode
import app.core.ProfilesViewModel
import app.core.RefreshProfiles

/**
 * TV profile gate: shows the profile selection and management flows over the content
 * and calls [onProfileChanged] once the session token differs from the one already rendered.
 */
@Composable
fun TvProfilesGate(
    enabled: Boolean,
    onProfileChanged: () -> Unit = {},
    model: ProfilesViewModel = hiltViewModel(),
    content: @Composable (onOpenSelection: () -> Unit, onOpenManagement: () -> Unit) -> Unit,
) {
    val authenticated by model.authenticated.collectAsState()
    val session by model.session.collectAsState()
    val state by model.state.collectAsState()
    // Starts as the token present at first composition and changes only inside the first effect,
    // so right after a token change profileChanged stays true for one composition.
    var renderedToken by remember { mutableStateOf(session?.token) }

    // A new token while another one is already rendered means the profile was switched.
    val profileChanged = session != null && renderedToken != null && renderedToken != session?.token

    // Uses profileChanged as computed in the composition that launched it: with rendered token A
    // and a new session B, it calls onProfileChanged and then stores B, which clears
    // profileChanged on the next recomposition.
    LaunchedEffect(session?.token, authenticated) {
        if (profileChanged) {
            onProfileChanged()
        }
        // Skipped while the user is authenticated but has no session, so the old token survives a
        // gap with no session and a later, different token still counts as a switch; after logout
        // it is reset.
        if (session != null || !authenticated) {
            renderedToken = session?.token
        }
    }

    // A change to any key cancels the running loop and starts a new one, so polling follows the
    // current flags.
    LaunchedEffect(enabled, authenticated, session?.token) {
        if (enabled && authenticated && session == null) {
            model.onAction(LoadProfiles)
        }
        // Keep the profiles fresh every second while the gate is active.
        while (enabled && authenticated) {
            model.onAction(RefreshProfiles)
            delay(1000L)
        }
    }

    // Content is hidden while profileChanged is true, so the old content never renders against the
    // new session; it is also hidden while the gate is enabled and the user is authenticated but
    // no session exists.
    if (!profileChanged && (!enabled || !authenticated || session != null)) {
        // Recreate the content whenever the session scope or token changes.
        key(session?.scope, session?.token) {
            // The same two actions reach the content both through LocalProfileControls and as the
            // content lambda's parameters.
            CompositionLocalProvider(
                LocalProfileControls provides ProfileControls(
                    session?.profile,
                    { model.onAction(OpenProfileSelection) },
                    { model.onAction(OpenProfileManagement) },
                ),
            ) {
                content(
                    { model.onAction(OpenProfileSelection) },
                    { model.onAction(OpenProfileManagement) },
                )
            }
        }
    }

    // The dialog stays up unless a session exists, no switch is in progress and the mode is
    // Content.
    if (enabled && authenticated &&
        !(session != null && !state.isSwitching && state.mode == ProfilesMode.Content)
    ) {
        Dialog(
            onDismissRequest = {
                if (session != null && !state.isBusy) {
                    model.onAction(DismissProfiles)
                }
            },
            properties = DialogProperties(usePlatformDefaultWidth = false),
        ) {
            Surface(modifier = Modifier.fillMaxSize()) {
                if (state.isSwitching) {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center,
                    ) {
                        Column(
                            verticalArrangement = Arrangement.spacedBy(18.dp, Alignment.CenterVertically),
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            CircularProgressIndicator()
                            Text(stringResource(R.string.profiles_switching))
                        }
                    }
                } else if (session != null && state.mode != ProfilesMode.Selection) {
                    // With a session and a mode other than Selection, only Management draws a
                    // screen; any other mode leaves the surface empty.
                    if (state.mode == ProfilesMode.Management) {
                        TvProfileManagementScreen(
                            state,
                            session!!.profile,
                            model::onAction,
                            { model.onAction(OpenProfileSelection) },
                            { model.onAction(DismissProfiles) },
                        )
                    }
                } else {
                    // Reached when there is no session or the mode is Selection.
                    TvProfileSelectionScreen(
                        state,
                        session?.profile,
                        model::onAction,
                        { model.onAction(OpenProfileManagement) },
                        // Without a session the selection cannot be closed.
                        if (session == null) null else { { model.onAction(DismissProfiles) } },
                    )
                }
            }
        }
    }
}
