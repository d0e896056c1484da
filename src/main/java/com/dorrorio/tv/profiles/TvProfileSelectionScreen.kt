/*
 * Picks which viewer profile to use. Each profile is a card, and an active card either sends
 * `SelectProfile` directly or opens a PIN dialog first when the profile has a PIN. Below the cards
 * sit Retry, Manage, Back and Logout, each shown under its own condition. Focus is wired by hand:
 * cards move left and right among themselves (mirrored for right-to-left), down always reaches
 * `firstAction`, and every action moves up to the entry card. `firstAction` is attached to
 * whichever action is shown first, and Logout, which is always shown, holds it when nothing
 * precedes it. Logout goes through a confirmation dialog before the intent is sent.
 */
package com.dorrorio.tv.profiles

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Border
import androidx.tv.material3.Button
import androidx.tv.material3.ClickableSurfaceDefaults
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.OutlinedButton
import androidx.tv.material3.Surface
import androidx.tv.material3.Text
import com.playcine.smart.R
import com.dorrorio.domain.model.profile.ViewerProfile
import com.dorrorio.tv.ui.theme.TvTheme
import app.core.DataSuccess
import app.core.LocalTvColors
import app.core.ProfileHeader
import app.core.ProfileListParams
import app.core.ProfilesIntent
import androidx.compose.foundation.layout.ColumnScope

@Composable
private fun ColumnScope.selectionCloseContent() {
    Text(stringResource(R.string.profiles_close))
}

@Composable
private fun ColumnScope.selectionRetryContent() {
    Text(stringResource(R.string.profiles_retry))
}

@Composable
private fun ColumnScope.selectionLogoutContent() {
    Text(stringResource(R.string.profiles_logout))
}

@Composable
private fun ColumnScope.selectionManageContent() {
    Text(stringResource(R.string.profiles_manage))
}

/**
 * `onBack` is optional; when it is null the Back button is not drawn.
 */
@Composable
fun TvProfileSelectionScreen(
    state: ProfileListParams,
    profile: ViewerProfile?,
    onIntent: (ProfilesIntent) -> Unit,
    onManageProfiles: () -> Unit,
    onBack: (() -> Unit)?,
) {
    val errorRes = state.errorRes
    val profiles = state.data?.data ?: emptyList()
    val cardFocus =
        remember(profiles.map { it.id }) { List(profiles.size) { FocusRequester() } }
    val firstAction = remember { FocusRequester() }
    val rtl = LocalLayoutDirection.current == LayoutDirection.Rtl
    // Manage is offered only to a current profile that is not a kids profile.
    val canManage = profile != null && !profile.isKids
    // Retry shows on an error, or once loading has finished with no profiles.
    val showRetry = errorRes != null || (!state.isBusy && profiles.isEmpty())
    // Prefer the current profile's card, else the first active one, else the first card.
    val entryTarget =
        profiles.indexOfFirst { profile != null && it.id == profile.id && it.status == "active" }
            .takeIf { it >= 0 }
            ?: profiles.indexOfFirst { it.status == "active" }.coerceAtLeast(0)
    var pinProfile by remember { mutableStateOf<ViewerProfile?>(null) }
    // True while the logout confirmation is showing.
    var pendingLogout by remember { mutableStateOf(false) }
    // Re-runs when the list of ids or the current profile changes, so focus is placed again after
    // a reload or a switch.
    LaunchedEffect(profiles.map { it.id }, profile?.id) {
        // Example: with [A suspended, B active] and current A, the first search fails because A is
        // not active, so the index is 1 and B's card is used. With no active profile the index is
        // coerced to 0. With an empty list, index 0 has no requester, so focus goes to
        // `firstAction`.
        val target = cardFocus.getOrNull(entryTarget) ?: firstAction
        target.requestFocus()
        // Request again after a frame, once the target is laid out.
        withFrameNanos { }
        target.requestFocus()
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 52.dp, vertical = 34.dp)
            .focusGroup(),
        verticalArrangement = Arrangement.spacedBy(24.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(R.string.profiles_title),
            color = LocalTvColors.current.textPrimary,
            style = MaterialTheme.typography.headlineLarge,
        )
        // A background refresh keeps the cards on screen without the spinner.
        if (state.isBusy && !state.isRefreshing) {
            CircularProgressIndicator(modifier = Modifier.size(36.dp))
        }
        if (errorRes != null) {
            Text(
                text = stringResource(errorRes),
                color = LocalTvColors.current.error,
            )
        }
        // The empty message appears only when loading has finished with no error, so it never
        // shows next to an error text.
        if (!state.isBusy && profiles.isEmpty() && errorRes == null) {
            Text(text = stringResource(R.string.profiles_empty))
        }
        if (profiles.isNotEmpty()) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .horizontalScroll(rememberScrollState())
                    .height(226.dp)
                    .focusGroup(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                profiles.forEachIndexed { index, item ->
                    TvProfileCard(
                        profile = item,
                        selected = profile != null && profile.id == item.id,
                        enabled = !state.isBusy && item.status == "active",
                        modifier = Modifier
                            .padding(horizontal = 8.dp)
                            .focusRequester(cardFocus[index])
                            .focusProperties {
                                // In right-to-left layouts, left moves to the next index. At
                                // either end the lookup returns null and `Cancel` stops focus from
                                // leaving the row sideways. Example (left-to-right): index 0 gets
                                // `getOrNull(-1)`, which is null, so left is cancelled.
                                left = cardFocus.getOrNull(if (rtl) index + 1 else index - 1)
                                    ?: FocusRequester.Cancel
                                right = cardFocus.getOrNull(if (rtl) index - 1 else index + 1)
                                    ?: FocusRequester.Cancel
                                // Down always has a target, because Logout holds `firstAction`
                                // when no earlier action is shown.
                                down = firstAction
                            }
                            .testTag("tv_profile_" + item.id),
                        onClick = {
                            if (item.hasPin) {
                                // Selection waits for the PIN dialog. SelectProfile is sent from
                                // onPinSubmit with the entered PIN.
                                pinProfile = item
                            } else {
                                onIntent(ProfilesIntent.SelectProfile(item, null))
                            }
                        },
                    )
                }
            }
        }
        Row(
            modifier = Modifier.focusGroup(),
            horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Up from any action returns to the entry card. With no cards it falls back to default
            // focus search.
            val cardTarget = cardFocus.getOrNull(entryTarget) ?: FocusRequester.Default
            // The first visible action receives the entry focus requester.
            if (showRetry) {
                Button(
                    onClick = { onIntent(ProfilesIntent.Retry) },
                    modifier = Modifier
                        .focusRequester(firstAction)
                        .focusProperties { up = cardTarget },
                    enabled = !state.isBusy,
                ) {
                    Text(text = stringResource(R.string.retry))
                }
            }
            // Manage takes `firstAction` only when Retry is hidden. The same chain continues
            // through Back and Logout, so exactly one action holds it.
            if (canManage) {
                OutlinedButton(
                    onClick = onManageProfiles,
                    modifier = (if (!showRetry) Modifier.focusRequester(firstAction) else Modifier)
                        .focusProperties { up = cardTarget }
                        .testTag("tv_profiles_manage"),
                    enabled = !state.isBusy,
                ) {
                    Text(text = stringResource(R.string.profiles_manage))
                }
            }
            if (onBack != null) {
                OutlinedButton(
                    onClick = onBack,
                    modifier = (if (!canManage && !showRetry) Modifier.focusRequester(firstAction) else Modifier)
                        .focusProperties { up = cardTarget },
                    enabled = !state.isBusy,
                ) {
                    Text(text = stringResource(R.string.back))
                }
            }
            // Logout is always shown. It takes `firstAction` only when Retry, Manage and Back are
            // all absent.
            OutlinedButton(
                onClick = { pendingLogout = true },
                modifier = (if (!showRetry && !canManage && onBack == null) Modifier.focusRequester(firstAction) else Modifier)
                    .focusProperties { up = cardTarget }
                    .testTag("tv_profiles_logout"),
                enabled = !state.isBusy,
            ) {
                Text(text = stringResource(R.string.profiles_logout))
            }
        }
    }

    // The local copy keeps the profile for onPinSubmit after pinProfile is set back to null.
    val selected = pinProfile
    if (selected != null) {
        // Uses the default `allowRemove` of false, so no removal button appears and the submitted
        // PIN here is always four digits.
        TvPinDialog(
            selected.name,
            onPinSubmit = { pin ->
                pinProfile = null
                onIntent(ProfilesIntent.SelectProfile(selected, pin))
            },
            onDismiss = { pinProfile = null },
        )
    }
    if (pendingLogout) {
        // The arguments are title, message, destructive styling, dismiss and confirm. Confirm
        // clears the flag before sending the logout.
        TvQuietConfirmationDialog(
            stringResource(R.string.profiles_logout),
            stringResource(R.string.profiles_logout_help),
            true,
            { pendingLogout = false },
            {
                pendingLogout = false
                onIntent(ProfilesIntent.Logout)
            },
        )
    }
}

/**
 * Fixed-size profile card. The size is appended after the caller's modifier, so the caller's
 * padding and focus settings apply outside it. An unfocused card for the current profile uses
 * primary-container colors. A focused card switches to surface colors with a 1.08 scale and a
 * primary border.
 */
@Composable
private fun TvProfileCard(
    profile: ViewerProfile,
    selected: Boolean,
    enabled: Boolean,
    modifier: Modifier,
    onClick: () -> Unit,
) {
    val cardShape = RoundedCornerShape(18.dp)
    Surface(
        onClick = onClick,
        modifier = modifier.width(152.dp).height(204.dp),
        enabled = enabled,
        shape = ClickableSurfaceDefaults.shape(shape = cardShape),
        colors = ClickableSurfaceDefaults.colors(
            containerColor =
                if (selected) MaterialTheme.colorScheme.primaryContainer
                else MaterialTheme.colorScheme.surfaceVariant,
            contentColor =
                if (selected) MaterialTheme.colorScheme.onPrimaryContainer
                else MaterialTheme.colorScheme.onSurface,
            focusedContainerColor = MaterialTheme.colorScheme.surface,
            focusedContentColor = MaterialTheme.colorScheme.onSurface,
        ),
        scale = ClickableSurfaceDefaults.scale(focusedScale = 1.08f),
        border = ClickableSurfaceDefaults.border(
            focusedBorder = Border(
                border = BorderStroke(3.dp, MaterialTheme.colorScheme.primary),
                shape = cardShape,
            ),
        ),
    ) {
        Column(
            modifier = Modifier.fillMaxSize().padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            ProfileHeader(profile, 124.dp, decorative = true)
            Text(
                text = profile.name,
                maxLines = 1,
                style = MaterialTheme.typography.titleMedium,
            )
        }
    }
}

/**
 * Preview with three active sample profiles, the first of which is the current one.
 */
@Preview
@Composable
private fun TvProfileSelectionPreview() {
    val sampleProfiles = listOf(
        ViewerProfile(1L, "Main", true, false, false, "active", avatarKey = "blue"),
        ViewerProfile(2L, "Lina", false, false, true, "active", avatarKey = "purple"),
        ViewerProfile(3L, "Kids", false, true, false, "active", avatarKey = "green"),
    )
    TvTheme {
        Surface {
            TvProfileSelectionScreen(
                state = ProfileListParams(
                    DataSuccess(sampleProfiles, 5, false, true, 2, false, true, emptyMap(), 0, false)
                ),
                profile = sampleProfiles.first(),
                onIntent = {},
                onManageProfiles = {},
                onBack = {},
            )
        }
    }
}
