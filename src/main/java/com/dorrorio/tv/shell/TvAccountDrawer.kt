/*
 * Draws a dimmed full-screen layer with a 320 dp account panel against its end edge, showing who
 * is signed in above a column of clickable entries. isLoggedIn alone decides which entries appear
 * and which one gets the initial focus requester. Each entry only calls the lambda it was given.
 * Back calls onDismiss, and so does the header before it opens profile selection, so hiding the
 * panel is left to the caller.
 */
package com.dorrorio.tv.shell

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Surface
import androidx.tv.material3.Text
import app.core.LocalProfileControls
import com.dorrorio.domain.model.profile.ViewerProfile
import com.dorrorio.domain.model.user.User
import com.dorrorio.tv.ui.focus.rememberTvInitialFocus
import com.playcine.smart.R

/**
 * Side panel over the home shell: who is signed in (the profile's name opens the profile
 * selection), then the account, profile, settings, help, about and feedback entries and sign-in
 * or logout. Back closes it.
 */
@Composable
fun TvAccountDrawer(
    isLoggedIn: Boolean,
    user: User?,
    profile: ViewerProfile?,
    onAccount: () -> Unit,
    onAbout: () -> Unit,
    onFeedback: () -> Unit,
    onSettings: () -> Unit,
    onHelp: () -> Unit,
    onProfile: () -> Unit,
    onLogout: () -> Unit,
    onLogin: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Back only calls onDismiss, so the drawer stays on screen until the caller stops composing
    // it.
    BackHandler(onBack = onDismiss)
    // Exactly one entry takes this requester in either branch below: Account when logged in, Login
    // otherwise.
    val firstEntry = rememberTvInitialFocus()
    // The 50% black box covers the whole screen behind the panel, and CenterEnd puts the panel on
    // the right in left-to-right layouts and on the left in right-to-left ones.
    Box(Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.5f)), contentAlignment = Alignment.CenterEnd) {
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .width(320.dp)
                .background(MaterialTheme.colorScheme.surface)
                .padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Under the profile gate, the selected profile's name opens the gate's profile selection.
            val openSelection = LocalProfileControls.current?.openSelection?.takeIf { profile != null }
            // The header is disabled when there is no profile or no profile controls. When
            // enabled, it calls onDismiss before opening the selection.
            Surface(onClick = { onDismiss(); openSelection?.invoke() }, enabled = openSelection != null) {
                // Shows the profile name first, then the account name, then the not-signed-in
                // text; with no profile but a user, the user's name is shown and the header stays
                // disabled.
                Text(
                    text = profile?.name ?: user?.name ?: stringResource(com.dorrorio.tv.R.string.tv_not_signed_in),
                    modifier = Modifier.padding(bottom = 4.dp),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.titleLarge,
                )
            }
            // The email row is only added when both the user and the email are non-null; an empty
            // email string still takes a row.
            user?.email?.let { Text(it, maxLines = 1, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.bodySmall) }
            // When logged in the panel shows 7 entries (Account, Profile, Settings, Help, About,
            // Feedback, Logout); when logged out it shows 5 (Login, Settings, Help, About,
            // Feedback).
            if (isLoggedIn) {
                DrawerEntry(stringResource(com.dorrorio.tv.R.string.tv_account), onAccount, Modifier.focusRequester(firstEntry))
                DrawerEntry(stringResource(R.string.drawer_profile), onProfile)
            } else {
                DrawerEntry(stringResource(R.string.login), onLogin, Modifier.focusRequester(firstEntry))
            }
            DrawerEntry(stringResource(R.string.settings), onSettings)
            DrawerEntry(stringResource(R.string.drawer_help), onHelp)
            DrawerEntry(stringResource(R.string.drawer_about), onAbout)
            DrawerEntry(stringResource(R.string.drawer_feedback), onFeedback)
            if (isLoggedIn) DrawerEntry(stringResource(R.string.logout), onLogout)
        }
    }
}

/**
 * One full-width clickable row with a single label that calls onClick when pressed.
 */
@Composable
private fun DrawerEntry(label: String, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // The caller's modifier comes before fillMaxWidth, so a focus requester passed in lands on
    // this clickable surface.
    Surface(onClick = onClick, modifier = modifier.fillMaxWidth()) {
        Text(text = label, modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp), style = MaterialTheme.typography.bodyLarge)
    }
}
