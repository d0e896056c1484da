/*
 * Manages viewer profiles on TV. A scrollable row of profile cards picks a "chosen" profile, and a
 * row of actions appears for it depending on its status and flags. An inline editor works on a
 * local `ProfileDraft`, and three dialogs (avatar, PIN, delete confirmation) open when their
 * nullable state slot is set. Local state holds only the chosen id, the draft and which dialog is
 * open. Every real change leaves through `onIntent` as a `ProfilesIntent`, and the screen redraws
 * from the `state` that comes back. The editor closes itself when `state.savedVersion` changes.
 */
package com.dorrorio.tv.profiles

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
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
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Border
import androidx.tv.material3.Button
import androidx.tv.material3.ClickableSurfaceDefaults
import androidx.tv.material3.OutlinedButton
import androidx.tv.material3.Surface
import app.core.LocalTvColors
import app.core.ProfileHeader
import app.core.ProfileListParams
import app.core.ProfilesIntent
import com.dorrorio.domain.model.profile.ViewerProfile
import com.playcine.smart.R

/**
 * Content slots for the profile management screen's buttons.
 */
@Composable
private fun ColumnScope.addContent() {
    Text(stringResource(R.string.profiles_add))
}

@Composable
private fun ColumnScope.saveContent() {
    Text(stringResource(R.string.profiles_save))
}

/**
 * Unlike the other label slots, this one is public and has no `ColumnScope` receiver, so it can be
 * used in any button content.
 */
@Composable
fun avatarContent() {
    Text(stringResource(R.string.profiles_avatar))
}

@Composable
private fun closeContent() {
    Text(stringResource(R.string.profiles_close))
}

@Composable
private fun ColumnScope.retryContent() {
    Text(stringResource(R.string.profiles_retry))
}

@Composable
private fun pinContent() {
    Text(stringResource(R.string.profiles_pin))
}

@Composable
private fun ColumnScope.switchContent() {
    Text(stringResource(R.string.profiles_switch))
}

@Composable
private fun ColumnScope.closeButtonContent() {
    Text(stringResource(R.string.profiles_close))
}

@Composable
private fun editContent() {
    Text(stringResource(R.string.profiles_edit))
}

@Composable
private fun maturityContent() {
    Text(stringResource(R.string.profiles_maturity))
}

/** Delete label, drawn in the theme's error color. */
@Composable
private fun deleteContent() {
    Text(stringResource(R.string.profiles_delete), color = MaterialTheme.colorScheme.error)
}

@Composable
private fun restoreContent() {
    Text(stringResource(R.string.profiles_restore))
}

@Composable
private fun activateContent() {
    Text(stringResource(R.string.profiles_activate))
}

// Requests entry focus, then again after the next frame once the screen is laid out.
internal suspend fun onDelayComplete(entryFocus: FocusRequester) {
    entryFocus.requestFocus()
    withFrameNanos { }
    entryFocus.requestFocus()
}

/** A profile being edited; profile is null while a new one is being added. */
private data class ProfileDraft(
    val profile: ViewerProfile?,
    val name: String,
    val isKids: Boolean,
    val avatarKey: String,
    val maturityLevel: Int?,
)

/** Maturity levels offered in turn; null allows every title. */
private val MaturityLevels = listOf(null, 0, 7, 12, 16, 18)

/**
 * Takes the loaded list from `state.data` and treats `profile` as the viewer whose rights decide
 * the main-only settings. Navigation leaves through `onSwitchProfile` and `onClose`.
 */
@Composable
fun TvProfileManagementScreen(
    state: ProfileListParams,
    profile: ViewerProfile?,
    onIntent: (ProfilesIntent) -> Unit,
    onSwitchProfile: () -> Unit,
    onClose: () -> Unit,
) {
    val data = state.data
    /**
     * The list is empty both while `data` is null and when the server list is null or empty.
     */
    val profiles = data?.data.orEmpty()
    val entryFocus = remember { FocusRequester() }
    /**
     * Starts at the current profile's id. Because it is remembered without a key, a later change
     * of `profile` does not move the choice.
     */
    var chosenId by remember { mutableStateOf(profile?.id) }
    /**
     * A chosen id that is no longer in the list, or a null id, falls back to the first profile.
     * `chosen` is null only when the list is empty.
     */
    val chosen = profiles.find { it.id == chosenId } ?: profiles.firstOrNull()
    var draft by remember { mutableStateOf<ProfileDraft?>(null) }
    var avatarFor by remember { mutableStateOf<ProfileDraft?>(null) }
    var pinFor by remember { mutableStateOf<ViewerProfile?>(null) }
    /**
     * Each slot being non-null means its editor or dialog is showing. `avatarFor` keeps a snapshot
     * of the draft taken when the avatar dialog was opened.
     */
    var deleteFor by remember { mutableStateOf<ViewerProfile?>(null) }
    // A saved create or edit closes the editor.
    LaunchedEffect(state.savedVersion) { draft = null }
    /**
     * Focus lands on the chosen profile's card, or on Close when there are no profiles (see the
     * Close button below).
     */
    LaunchedEffect(Unit) { onDelayComplete(entryFocus) }

    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(horizontal = 52.dp, vertical = 34.dp).focusGroup(),
        verticalArrangement = Arrangement.spacedBy(20.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        androidx.tv.material3.Text(stringResource(R.string.profiles_manage), style = androidx.tv.material3.MaterialTheme.typography.headlineLarge)
        if (state.isBusy) CircularProgressIndicator()
        state.errorRes?.let { Text(stringResource(it), color = LocalTvColors.current.error) }
        Row(
            modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).focusGroup(),
            horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterHorizontally),
        ) {
            profiles.forEach { item ->
                val shape = RoundedCornerShape(18.dp)
                // Clicking a card only changes the local choice and sends no intent.
                Surface(
                    onClick = { chosenId = item.id },
                    modifier = Modifier.width(140.dp).testTag("tv_manage_profile_" + item.id)
                        .then(if (item.id == chosen?.id) Modifier.focusRequester(entryFocus) else Modifier),
                    shape = ClickableSurfaceDefaults.shape(shape = shape),
                    border = ClickableSurfaceDefaults.border(
                        focusedBorder = Border(BorderStroke(3.dp, androidx.tv.material3.MaterialTheme.colorScheme.primary), shape = shape),
                    ),
                ) {
                    Column(Modifier.padding(12.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                        ProfileHeader(item, 96.dp, decorative = true)
                        Text(item.name, maxLines = 1)
                        // Only these two status strings get a label. Any other status, including
                        // "active", shows only the avatar and name.
                        when (item.status) {
                            "suspended" -> Text(stringResource(R.string.profiles_suspended), color = MaterialTheme.colorScheme.error)
                            "deleted" -> Text(stringResource(R.string.profiles_deleted), color = MaterialTheme.colorScheme.error)
                        }
                    }
                }
            }
        }
        // The action row is hidden while the editor is open, so at most one of the two is on
        // screen.
        if (chosen != null && draft == null) {
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp), modifier = Modifier.focusGroup()) {
                if (chosen.status == "active") {
                    // The draft is seeded from the chosen profile and keeps a reference to it,
                    // which marks the save as an update. A null avatar key becomes an empty
                    // string.
                    Button(onClick = { draft = ProfileDraft(chosen, chosen.name, chosen.isKids, chosen.avatarKey.orEmpty(), chosen.maturityLevel) },
                        enabled = !state.isBusy, modifier = Modifier.testTag("tv_manage_edit")) { editContent() }
                    Button(onClick = { pinFor = chosen }, enabled = !state.isBusy) { pinContent() }
                    // The offset is -1 for move-left and 1 for move-right. Nothing here checks
                    // whether the profile is already at an end.
                    OutlinedButton(onClick = { onIntent(ProfilesIntent.MoveProfile(chosen, -1)) }, enabled = !state.isBusy) {
                        Text(stringResource(R.string.profiles_move_left))
                    }
                    OutlinedButton(onClick = { onIntent(ProfilesIntent.MoveProfile(chosen, 1)) }, enabled = !state.isBusy) {
                        Text(stringResource(R.string.profiles_move_right))
                    }
                }
                if (chosen.status == "suspended") {
                    Button(onClick = { onIntent(ProfilesIntent.ActivateProfile(chosen)) }, enabled = !state.isBusy) { activateContent() }
                }
                if (chosen.canRestore) {
                    Button(onClick = { onIntent(ProfilesIntent.RestoreProfile(chosen)) }, enabled = !state.isBusy) { restoreContent() }
                }
                if (chosen.canDelete) {
                    // Delete only opens the confirmation dialog. The intent is sent from its
                    // confirm callback.
                    Button(onClick = { deleteFor = chosen }, enabled = !state.isBusy, modifier = Modifier.testTag("tv_manage_delete")) { deleteContent() }
                }
            }
        }
        draft?.let { current ->
            Column(modifier = Modifier.width(520.dp).focusGroup(), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                OutlinedTextField(
                    value = current.name,
                    onValueChange = { draft = current.copy(name = it) },
                    label = { Text(stringResource(R.string.profiles_name)) },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth().testTag("tv_manage_name"),
                )
                // The value is never null here, so the row is always enabled. Toggling kids mode
                // leaves the maturity level as it is.
                renderSettingRow(stringResource(R.string.profiles_kids), current.isKids, false, false, Modifier.fillMaxWidth()) {
                    draft = current.copy(isKids = !current.isKids)
                }
                Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    Button(onClick = { avatarFor = current }) { avatarContent() }
                    // Cycles to the next allowed level. For a non-kids draft all six are allowed:
                    // any → 0 → 7 → 12 → 16 → 18 → any. For kids with `kidsMaxMaturity` 12, the
                    // list is [0, 7, 12], so "any" is excluded. When that max is null, `?: it`
                    // compares a level with itself, leaving [0, 7, 12, 16, 18]. A current level
                    // not in the list has index -1, so the next pick is the first level; for
                    // example, kids with null → 0.
                    Button(onClick = {
                        val levels = MaturityLevels.filter { !current.isKids || (it != null && it <= (data?.kidsMaxMaturity ?: it)) }
                        draft = current.copy(maturityLevel = levels[(levels.indexOf(current.maturityLevel) + 1) % levels.size])
                    }) {
                        maturityContent()
                        // A null level is shown with the "any" label instead of a number.
                        Text(": " + (current.maturityLevel?.toString() ?: stringResource(R.string.profiles_maturity_any)))
                    }
                }
                Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    // A draft without a profile creates one, and a draft with a profile updates
                    // it. The name is trimmed first, and the button stays disabled for a blank
                    // name or while busy. The editor stays open until `savedVersion` changes.
                    Button(
                        onClick = {
                            val target = current.profile
                            onIntent(
                                if (target == null) ProfilesIntent.CreateProfile(current.name.trim(), current.isKids, current.avatarKey, current.maturityLevel)
                                else ProfilesIntent.UpdateProfile(target, current.name.trim(), current.isKids, current.avatarKey, current.maturityLevel),
                            )
                        },
                        enabled = !state.isBusy && current.name.isNotBlank(),
                        modifier = Modifier.testTag("tv_manage_save"),
                    ) { Column { saveContent() } }
                    // Discards the draft without sending anything.
                    OutlinedButton(onClick = { draft = null }) { Column { closeButtonContent() } }
                }
            }
        }
        // Only the main profile sees these account-wide toggles, and only once data has loaded.
        // Each toggle sends the negation of the server value, so the switch changes only when new
        // state arrives.
        if (profile?.isMain == true && data != null) {
            Column(modifier = Modifier.width(520.dp).focusGroup(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                renderSettingRow(stringResource(R.string.profiles_interactions), data.interactionsEnabled, false, false, Modifier.fillMaxWidth()) {
                    onIntent(ProfilesIntent.SetInteractions(!data.interactionsEnabled))
                }
                renderSettingRow(stringResource(R.string.profiles_hide_main_values), data.hideMainValues, false, false, Modifier.fillMaxWidth()) {
                    onIntent(ProfilesIntent.SetHideMainValues(!data.hideMainValues))
                }
            }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(16.dp), modifier = Modifier.focusGroup()) {
            // A new draft has no profile, an empty name and no maturity limit. Its avatar is the
            // first avatar key, or an empty string when there are none.
            if (data?.canCreate == true && draft == null) {
                Button(
                    onClick = { draft = ProfileDraft(null, "", false, data.avatars.keys.firstOrNull().orEmpty(), null) },
                    enabled = !state.isBusy,
                    modifier = Modifier.testTag("tv_manage_add"),
                ) { Column { addContent() } }
            }
            // Retry appears on an error and also while no data has loaded.
            if (state.errorRes != null || data == null) {
                Button(onClick = { onIntent(ProfilesIntent.Retry) }, enabled = !state.isBusy) { Column { retryContent() } }
            }
            OutlinedButton(onClick = onSwitchProfile, enabled = !state.isBusy) { Column { switchContent() } }
            // Close holds `entryFocus` only when there are no profiles, because otherwise a card
            // holds it.
            OutlinedButton(onClick = onClose, modifier = if (profiles.isEmpty()) Modifier.focusRequester(entryFocus) else Modifier) { closeContent() }
        }
    }

    /**
     * Picking an avatar writes the key into the draft snapshot taken when the dialog opened, then
     * closes the dialog. Dismissing leaves the draft unchanged.
     */
    avatarFor?.let { current ->
        TvProfileAvatarDialog(
            avatars = data?.avatars.orEmpty(),
            selectedAvatarId = current.avatarKey,
            onSelect = { key ->
                avatarFor = null
                draft = current.copy(avatarKey = key)
            },
            onDismiss = { avatarFor = null },
        )
    }
    /**
     * Removal is offered only when the profile already has a PIN. `onPinSubmit` passes either four
     * digits or null for removal, and `SetPin` forwards it as given.
     */
    pinFor?.let { target ->
        TvPinDialog(
            title = target.name,
            allowRemove = target.hasPin,
            onPinSubmit = { pin ->
                pinFor = null
                onIntent(ProfilesIntent.SetPin(target, pin))
            },
            onDismiss = { pinFor = null },
        )
    }
    /**
     * The arguments are title, message, destructive styling, dismiss and confirm. Confirm clears
     * the slot before sending the delete.
     */
    deleteFor?.let { target ->
        TvQuietConfirmationDialog(
            target.name,
            stringResource(R.string.profiles_delete_help),
            true,
            { deleteFor = null },
            {
                deleteFor = null
                onIntent(ProfilesIntent.DeleteProfile(target))
            },
        )
    }
}

/** A settings line: its label and an on/off switch (disabled while the value is unknown). */
@Composable
fun renderSettingRow(label: String, value: Boolean?, selected: Boolean, focused: Boolean, modifier: Modifier, onClick: () -> Unit) {
    // The row is disabled while the value is null. The `Switch` has no change handler, so every
    // click goes to the Surface's `onClick`. `selected` and `focused` only switch the container
    // color, and every call in this screen passes false for both.
    Surface(
        onClick = onClick,
        modifier = modifier,
        enabled = value != null,
        colors = ClickableSurfaceDefaults.colors(
            containerColor = if (selected || focused) androidx.tv.material3.MaterialTheme.colorScheme.surfaceVariant
            else androidx.tv.material3.MaterialTheme.colorScheme.surface,
        ),
        shape = ClickableSurfaceDefaults.shape(shape = RoundedCornerShape(12.dp)),
    ) {
        Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(label, modifier = Modifier.weight(1f))
            // Only true shows as on. Null shows as off and disabled.
            Switch(checked = value == true, onCheckedChange = null, enabled = value != null)
        }
    }
}
