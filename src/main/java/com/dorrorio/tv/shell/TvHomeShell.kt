/*
 * Builds the TV home screen: a full-screen content slot with a top navigation bar over it, an
 * account drawer, a logout confirmation dialog and a blocking progress overlay. Screen state comes
 * from flows on TvShellViewModel, while drawer and dialog visibility live in local Compose state.
 * Four FocusRequesters are shared between the bar and the content, so the content can send focus
 * up to the bar and back. A key preview listener records whether the last key was D-pad up, and
 * the bar's focus listener reads that to report focus arriving from below.
 */
package com.dorrorio.tv.shell

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Bookmark
import androidx.compose.material.icons.rounded.GridView
import androidx.compose.material.icons.rounded.Home
import androidx.compose.material.icons.rounded.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import com.dorrorio.tv.R
import com.dorrorio.tv.navigation.TvDestination
import com.dorrorio.tv.ui.components.TvBlockingProgress
import com.dorrorio.tv.ui.components.TvConfirmDialog

/**
 * The content lambda receives a full-size modifier, the content's own focus requester and the
 * bar's focus requester, in that order.
 */
@Composable
fun TvHomeShell(
    destination: TvDestination,
    onNavigate: (TvDestination) -> Unit,
    onOpenAccount: () -> Unit,
    onOpenSettings: () -> Unit,
    onOpenHelp: () -> Unit,
    onOpenProfile: () -> Unit,
    onLoggedOut: () -> Unit,
    onLogin: () -> Unit,
    onOpenAbout: () -> Unit,
    onOpenFeedback: () -> Unit,
    modifier: Modifier = Modifier,
    onBarFocused: () -> Unit = {},
    model: TvShellViewModel = hiltViewModel(),
    content: @Composable (Modifier, FocusRequester, FocusRequester) -> Unit,
) {
    val loggedOut by model.loggedOut.collectAsState()
    // Keyed on the flag, so onLoggedOut runs when loggedOut becomes true, or on first composition
    // if it is already true.
    LaunchedEffect(loggedOut) { if (loggedOut) onLoggedOut() }

    val scheduleEnabled by model.scheduleEnabled.collectAsState()
    val isLoggedIn by model.isLoggedIn.collectAsState()
    val user by model.user.collectAsState()
    val selectedProfile by model.selectedProfile.collectAsState()
    val appLogoUrl by model.appLogoUrl.collectAsState()
    val isLoggingOut by model.isLoggingOut.collectAsState()
    // Plain remember, unlike the saveable focus flag below, so an open drawer or dialog is not
    // restored after the activity is recreated.
    var showLogoutDialog by remember { mutableStateOf(false) }
    var drawerOpen by remember { mutableStateOf(false) }

    // Navigates only when the target differs from the current destination.
    fun go(target: TvDestination) {
        if (target != destination) {
            onNavigate(target)
        }
    }

    // Rebuilt on each recomposition; each item is selected when its destination equals the current
    // one, so at most one item is highlighted.
    val barItems = listOf(
        TvNavItem(Icons.Rounded.Home, stringResource(R.string.tv_home), destination == TvDestination.HOME, { go(TvDestination.HOME) }),
        TvNavItem(Icons.Rounded.Search, stringResource(R.string.tv_search), destination == TvDestination.SEARCH, { go(TvDestination.SEARCH) }),
        TvNavItem(Icons.Rounded.GridView, stringResource(R.string.tv_library), destination == TvDestination.LIBRARY, { go(TvDestination.LIBRARY) }),
        TvNavItem(Icons.Rounded.Bookmark, stringResource(R.string.tv_my_list), destination == TvDestination.MY_LIST, { go(TvDestination.MY_LIST) }),
    )

    val barFocus = remember { FocusRequester() }
    val accountFocus = remember { FocusRequester() }
    val menuFocus = remember { FocusRequester() }
    val contentFocus = remember { FocusRequester() }
    // Saveable, so it survives recreation. On the first entry focus goes to the bar; after a
    // restore it is already true and focus goes to the content.
    var barHasTakenInitialFocus by rememberSaveable { mutableStateOf(false) }
    LaunchedEffect(Unit) {
        val target = if (barHasTakenInitialFocus) contentFocus else barFocus
        barHasTakenInitialFocus = true
        // runCatching swallows the exception requestFocus throws when the requester is not
        // attached to any focusable node.
        runCatching { target.requestFocus() }
    }
    // One instance is shared by the key preview handler and the bar's focus listener; it is not
    // Compose state.
    val keyDirection = remember { TvKeyDirection() }
    var drawerReturnFocus by remember { mutableStateOf<FocusRequester?>(null) }
    // Once the drawer closes, focus goes back to the element that opened it, again after the next frame.
    LaunchedEffect(drawerOpen) {
        // Opening the drawer also relaunches this effect, so this returns early. On first
        // composition the return target is still null, so nothing happens.
        if (drawerOpen) return@LaunchedEffect
        val target = drawerReturnFocus ?: return@LaunchedEffect
        runCatching { target.requestFocus() }
        // Waits one frame and then requests again, so the request also applies after the frame in
        // which the drawer leaves composition.
        withFrameNanos { }
        runCatching { target.requestFocus() }
    }
    Box(
        modifier = modifier
            .fillMaxSize()
            .onPreviewKeyEvent {
                // Remembers whether the latest key press was D-pad up.
                if (it.type == KeyEventType.KeyDown) {
                    keyDirection.lastWasUp = it.key == Key.DirectionUp
                }
                // Returning false leaves the event unconsumed, so the content and the bar still
                // handle every key.
                false
            },
    ) {
        // Drawn first, so the bar, the later child in the Box, sits on top of the content.
        content(Modifier.fillMaxSize(), contentFocus, barFocus)
        TvTopNavBar(
            appLogoUrl,
            barItems,
            selectedProfile,
            {
                // The first callback remembers the menu button and the second remembers the
                // account button, so closing the drawer returns focus to whichever one opened it.
                drawerReturnFocus = menuFocus
                drawerOpen = true
            },
            {
                drawerReturnFocus = accountFocus
                drawerOpen = true
            },
            Modifier
                .align(Alignment.TopCenter)
                .padding(top = 20.dp)
                .onFocusChanged {
                    // Focus reached the bar by moving up from the content.
                    if (it.hasFocus && keyDirection.lastWasUp) {
                        onBarFocused()
                    }
                },
            barFocus,
            accountFocus,
            menuFocus,
            contentFocus,
        )
    }

    if (drawerOpen) {
        TvAccountDrawer(
            isLoggedIn,
            user,
            selectedProfile,
            {
                // Each drawer action closes the drawer before calling out. That closing relaunches
                // the effect above, which restores focus.
                drawerOpen = false
                onOpenAccount()
            },
            {
                drawerOpen = false
                onOpenAbout()
            },
            {
                drawerOpen = false
                onOpenFeedback()
            },
            {
                drawerOpen = false
                onOpenSettings()
            },
            {
                drawerOpen = false
                onOpenHelp()
            },
            {
                drawerOpen = false
                // The same entry opens the profile when logged in and the login screen otherwise.
                if (isLoggedIn) {
                    onOpenProfile()
                } else {
                    onLogin()
                }
            },
            {
                drawerOpen = false
                // Logout does not act right away; it swaps the drawer for the confirmation dialog.
                showLogoutDialog = true
            },
            {
                drawerOpen = false
                onLogin()
            },
            { drawerOpen = false },
        )
    }

    if (showLogoutDialog) {
        // Confirming hides the dialog before calling model.logout. Dismissing only hides it.
        TvConfirmDialog(
            title = stringResource(com.playcine.smart.R.string.logout),
            message = stringResource(com.playcine.smart.R.string.logout_confirm_message),
            confirmText = stringResource(com.playcine.smart.R.string.logout),
            onConfirm = {
                showLogoutDialog = false
                model.logout()
            },
            onDismiss = { showLogoutDialog = false },
            dismissText = stringResource(com.playcine.smart.R.string.cancel),
        )
    }

    if (isLoggingOut) {
        // Shown for as long as isLoggingOut is true, independent of the dialog and drawer flags.
        TvBlockingProgress(
            message = stringResource(com.playcine.smart.R.string.logging_out),
        )
    }
}
