/*
 * Renders the TV settings screen as a scrolling column of rows bound to TvSettingsViewModel state.
 * Boolean rows call a model setter directly with the inverted current value. Rows with more
 * choices only set a local dialog value, which SettingsDialogs turns into one picker, text-entry,
 * confirmation or QR dialog; those dialogs write through model setters and then clear the value to
 * close. Account-deletion state comes from its own flow, is loaded when an account becomes
 * available, and its status strings drive the System row and the confirm dialog. The label helpers
 * at the end map enums and booleans to string resources, so a row and its picker show the same
 * text.
 */
package com.dorrorio.tv.settings

import android.content.Context
import android.os.Build
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import coil3.SingletonImageLoader
import com.playcine.smart.R
import com.dorrorio.domain.model.player.DecoderPriority
import com.dorrorio.domain.model.player.VideoAspect
import com.dorrorio.domain.model.preferences.EpisodesSortBy
import com.dorrorio.tv.R as TvR
import com.dorrorio.tv.ui.components.TvConfirmDialog
import com.dorrorio.tv.ui.components.TvLinkQrDialog
import com.dorrorio.tv.ui.components.TvOptionDialog
import com.dorrorio.tv.ui.components.TvSettingsGutter
import com.dorrorio.tv.ui.components.TvSettingsRow
import com.dorrorio.tv.ui.components.TvSettingsSection
import com.dorrorio.tv.ui.components.TvTextEntryDialog
import com.dorrorio.tv.ui.focus.TvVerticalListPivotOverride
import com.dorrorio.tv.ui.focus.rememberTvInitialFocus
import com.dorrorio.tv.ui.focus.tvScrollToTopOnFocus

/**
 * TV settings screen: a scrollable column of setting sections (Appearance, Playback, Video player,
 * Episode list, System, About). All state lives in [TvSettingsViewModel]; at most one dialog is
 * shown at a time to edit a value.
 */
@Composable
fun TvSettingsScreen(
    onBack: () -> Unit,
    onOpenDevices: () -> Unit,
    modifier: Modifier = Modifier,
    model: TvSettingsViewModel = hiltViewModel(),
) {
    // Each emission of uiState recomposes the screen. Toggle rows compute their new value from
    // this snapshot, so clicking the high-contrast row while state.amoled is true calls
    // setAmoled(false).
    val state by model.uiState.collectAsState()
    // This is collected separately from uiState. It feeds both the account-deletion row below and
    // the ACCOUNT_DELETION branch of SettingsDialogs, so the row and its dialog always read the
    // same request status.
    val accountDeletion by model.accountDeletion.collectAsState()
    // The same scroll state drives the column's verticalScroll and the tvScrollToTopOnFocus
    // modifier on the first section, so both act on one scroll position.
    val scrollState = rememberScrollState()
    // The requester returned here is attached only to the theme row through focusRequester.
    val firstItem = rememberTvInitialFocus()

    /** The dialog currently open, or null. Drives which single dialog is composed below. */
    var dialog by remember { mutableStateOf<TvSettingsDialog?>(null) }
    // Fetch the latest deletion status when signed in.
    LaunchedEffect(state.accountAvailable) {
        // The effect is keyed on accountAvailable, so it reruns each time that flag flips. Only
        // the true case sends Load; turning false issues nothing.
        if (state.accountAvailable) {
            model.onAccountDeletionAction(TvAccountDeletionAction.Load)
        }
    }

    // SettingsDialogs is called after this Box, not inside it, so a dialog is composed alongside
    // the scrolling content rather than as one of the column's children.
    Box(modifier = modifier.fillMaxSize()) {
        TvVerticalListPivotOverride {
            // spacedBy adds 28dp between every child, including the spacers. The gap above the
            // title is therefore TvSettingsGutter plus 28dp, and likewise below the last section.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(scrollState)
                    .padding(horizontal = TvSettingsGutter),
                verticalArrangement = Arrangement.spacedBy(28.dp),
            ) {
                // This gives a top margin equal to the horizontal gutter, before the title.
                Spacer(Modifier.height(TvSettingsGutter))
                Text(
                    text = stringResource(R.string.settings),
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.headlineMedium,
                )
                // Only this first section carries tvScrollToTopOnFocus, tied to the shared scroll
                // state.
                TvSettingsSection(
                    stringResource(R.string.appearance_title),
                    Modifier.tvScrollToTopOnFocus(scrollState),
                ) {
                    // The theme has more than two values, so this row opens a picker instead of
                    // toggling. It also holds the firstItem focus requester.
                    TvSettingsRow(
                        title = stringResource(R.string.appearance_category_theme),
                        value = stringResource(state.appTheme.labelRes),
                        onClick = { dialog = TvSettingsDialog.THEME },
                        modifier = Modifier.focusRequester(firstItem),
                        description = stringResource(R.string.appearance_description),
                    )
                    // The same amoled flag is passed to the theme picker as isDark, so changing it
                    // here also changes what that dialog receives.
                    TvSettingsRow(
                        title = stringResource(R.string.appearance_high_contrast_dark_theme),
                        value = stringResource(onOffLabel(state.amoled)),
                        onClick = { model.setAmoled(!state.amoled) },
                        description = stringResource(R.string.appearance_high_contrast_dark_theme_desc),
                    )
                }
                // Playback settings: one toggle and one free-text value.
                TvSettingsSection(stringResource(R.string.settings_section_playback)) {
                    TvSettingsRow(
                        title = stringResource(R.string.setting_prefer_high_quality_title),
                        value = stringResource(onOffLabel(state.preferHighQuality)),
                        onClick = { model.setPreferHighQuality(!state.preferHighQuality) },
                        description = stringResource(R.string.setting_prefer_high_quality_desc),
                    )
                    // A null language shows the "none" string here. The text dialog then starts
                    // from an empty string via orEmpty.
                    TvSettingsRow(
                        title = stringResource(TvR.string.tv_settings_preferred_language_title),
                        value = state.preferredServerLanguage ?: stringResource(R.string.none),
                        onClick = { dialog = TvSettingsDialog.SERVER_LANGUAGE },
                        description = stringResource(TvR.string.tv_settings_preferred_language_desc),
                    )
                }
                // Video player settings: two enum pickers, one toggle and a speed picker.
                TvSettingsSection(stringResource(R.string.settings_section_video_player)) {
                    TvSettingsRow(
                        title = stringResource(R.string.setting_aspect_ratio),
                        value = stringResource(aspectLabel(state.videoAspect)),
                        onClick = { dialog = TvSettingsDialog.ASPECT_RATIO },
                    )
                    TvSettingsRow(
                        title = stringResource(R.string.setting_autoplay_title),
                        value = stringResource(onOffLabel(state.autoplay)),
                        onClick = { model.setAutoplay(!state.autoplay) },
                        description = stringResource(R.string.setting_autoplay_desc),
                    )
                    // The Float speed is passed as the format argument of player_speed. The same
                    // formatting is used for every option in the speed dialog.
                    TvSettingsRow(
                        title = stringResource(R.string.setting_default_speed),
                        value = stringResource(R.string.player_speed, state.defaultSpeed),
                        onClick = { dialog = TvSettingsDialog.DEFAULT_SPEED },
                    )
                    TvSettingsRow(
                        title = stringResource(R.string.decoder_priority),
                        value = stringResource(decoderLabel(state.decoderPriority)),
                        onClick = { dialog = TvSettingsDialog.DECODER_PRIORITY },
                    )
                }
                // Episode list settings: the sort order picker, followed by three independent
                // toggles.
                TvSettingsSection(stringResource(R.string.settings_section_episode_list)) {
                    TvSettingsRow(
                        title = stringResource(TvR.string.tv_settings_episodes_order_title),
                        value = stringResource(episodesOrderLabel(state.episodesSortBy)),
                        onClick = { dialog = TvSettingsDialog.EPISODES_ORDER },
                        description = stringResource(TvR.string.tv_settings_episodes_order_desc),
                    )
                    TvSettingsRow(
                        title = stringResource(R.string.setting_hide_thumbnail_title),
                        value = stringResource(onOffLabel(state.hideThumbnails)),
                        onClick = { model.setHideThumbnails(!state.hideThumbnails) },
                        description = stringResource(R.string.setting_hide_thumbnail_desc),
                    )
                    TvSettingsRow(
                        title = stringResource(R.string.setting_hide_overview_title),
                        value = stringResource(onOffLabel(state.hideOverview)),
                        onClick = { model.setHideOverview(!state.hideOverview) },
                        description = stringResource(R.string.setting_hide_overview_desc),
                    )
                    TvSettingsRow(
                        title = stringResource(R.string.setting_auto_mark_watched_title),
                        value = stringResource(onOffLabel(state.autoMarkAsWatched)),
                        onClick = { model.setAutoMarkAsWatched(!state.autoMarkAsWatched) },
                        description = stringResource(R.string.setting_auto_mark_watched_desc),
                    )
                }
                // Rows in this section appear only when their feature flags are set, except the
                // cache row, which always appears.
                TvSettingsSection(stringResource(R.string.settings_section_system)) {
                    // Devices is the only row here that navigates, through onOpenDevices, rather
                    // than opening a dialog.
                    if (state.devicesAvailable) {
                        TvSettingsRow(
                            title = stringResource(R.string.devices_settings_title),
                            value = null,
                            onClick = onOpenDevices,
                            description = stringResource(R.string.devices_settings_summary),
                        )
                    }
                    if (state.accountAvailable) {
                        // status is null until a request has been loaded. requestPending is then
                        // false, so the row offers a new request.
                        val status = accountDeletion.request?.status
                        val requestPending = status == "pending"
                        TvSettingsRow(
                            title = stringResource(
                                if (requestPending) R.string.account_deletion_cancel_request
                                else R.string.account_deletion_request,
                            ),
                            value = null,
                            onClick = { dialog = TvSettingsDialog.ACCOUNT_DELETION },
                            description = stringResource(
                                when {
                                    // Branch order matters: a failure wins over any status. For
                                    // example, failed with status "pending" shows the failed text,
                                    // while the title still reads as cancel.
                                    accountDeletion.failed -> R.string.account_deletion_failed
                                    requestPending -> R.string.account_deletion_pending
                                    status == "approved" -> R.string.account_deletion_approved
                                    status == "completed" -> R.string.account_deletion_completed
                                    // The unavailable text is reached only when no status branch
                                    // matched. A pending, approved or completed request is
                                    // reported even if requests are disabled.
                                    !accountDeletion.requestsEnabled -> R.string.account_deletion_unavailable
                                    else -> R.string.account_deletion_description
                                },
                            ),
                            // Finished requests can't be changed; new requests need the feature enabled.
                            enabled = !accountDeletion.loading &&
                                status !in listOf("approved", "completed") &&
                                (requestPending || accountDeletion.requestsEnabled),
                        )
                    }
                    // Clearing the cache always goes through a confirmation dialog first.
                    TvSettingsRow(
                        title = stringResource(R.string.setting_clear_cache_title),
                        value = null,
                        onClick = { dialog = TvSettingsDialog.CLEAR_CACHE },
                        description = stringResource(R.string.setting_clear_cache_desc),
                    )
                }
                // Null URLs hide the matching rows inside AboutSection. Clicking a link row opens
                // a QR dialog through the screen's dialog state; it does not open the link
                // directly.
                AboutSection(
                    privacyPolicyUrl = state.privacyPolicyUrl,
                    supportUrl = state.supportUrl,
                    onPrivacyPolicyClick = { dialog = TvSettingsDialog.PRIVACY_POLICY },
                    onSupportClick = { dialog = TvSettingsDialog.SUPPORT },
                )
                // This gives a bottom margin matching the top spacer, so the last section can
                // scroll clear of the edge.
                Spacer(Modifier.height(TvSettingsGutter))
            }
        }
    }

    // This runs on every recomposition and composes nothing while dialog is null. Every dialog
    // closes by calling onDismiss, which resets the shared dialog value.
    SettingsDialogs(
        dialog = dialog,
        state = state,
        accountDeletion = accountDeletion,
        model = model,
        onDismiss = { dialog = null },
    )
}

/**
 * The support and privacy rows appear only for non-null URLs and forward clicks to the caller.
 * Four read-only info rows follow: version, device, Android version and package name.
 */
@Composable
private fun AboutSection(
    privacyPolicyUrl: String?,
    supportUrl: String?,
    onPrivacyPolicyClick: () -> Unit,
    onSupportClick: () -> Unit,
) {
    // The context is read here only for packageName in the last info row.
    val context = LocalContext.current
    TvSettingsSection(stringResource(R.string.settings_section_about)) {
        if (supportUrl != null) {
            TvSettingsRow(
                title = stringResource(R.string.about_section_support),
                value = null,
                onClick = onSupportClick,
                description = stringResource(R.string.contact_support),
            )
        }
        if (privacyPolicyUrl != null) {
            TvSettingsRow(
                title = stringResource(R.string.setting_privacy_policy_title),
                value = null,
                onClick = onPrivacyPolicyClick,
                description = stringResource(R.string.setting_privacy_policy_desc),
            )
        }
        // The version text is formatted from the two literal arguments given here, so it is fixed
        // at compile time.
        TvSettingsInfoRow(
            stringResource(R.string.settings_about_title),
            stringResource(R.string.about_version_format, "1.0.1", "2"),
        )
        // Manufacturer and model are joined with one space; for example "Acme" and "Box 4" give
        // "Acme Box 4".
        TvSettingsInfoRow(stringResource(R.string.about_device), Build.MANUFACTURER + " " + Build.MODEL)
        // For example, release "12" with SDK_INT 31 gives "Android 12 (API 31)".
        TvSettingsInfoRow(
            stringResource(R.string.about_android_version),
            "Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")",
        )
        TvSettingsInfoRow(stringResource(R.string.about_package_name), context.packageName)
    }
}

/** A read-only row showing a label and its value. */
@Composable
private fun TvSettingsInfoRow(title: String, value: String) {
    // The info text goes in the description slot with a null value. The empty onClick keeps the
    // row in the normal row layout but makes clicking it do nothing.
    TvSettingsRow(
        title = title,
        value = null,
        onClick = {},
        description = value,
    )
}

/**
 * This has one branch per TvSettingsDialog value. Option and text dialogs apply the choice through
 * the model and then call onDismiss. The theme picker only applies the choice and closes solely
 * through its own onDismiss.
 */
@Composable
private fun SettingsDialogs(
    dialog: TvSettingsDialog?,
    state: TvSettingsUiState,
    accountDeletion: TvAccountDeletionState,
    model: TvSettingsViewModel,
    onDismiss: () -> Unit,
) {
    val context = LocalContext.current
    // This is resolved during composition because stringResource is composable and cannot be
    // called inside the onConfirm lambda, where the toast is shown.
    val cacheClearedMessage = stringResource(R.string.app_cache_cleared)
    // The when is exhaustive over the nullable enum. Null means no dialog, so nothing is composed.
    when (dialog) {
        null -> Unit
        // onThemeSelected does not call onDismiss, so the picker stays open after a theme is
        // chosen.
        TvSettingsDialog.THEME -> TvThemePickerDialog(
            theme = state.appTheme,
            isDark = state.amoled,
            onThemeSelected = { model.setAppTheme(it) },
            onDismiss = onDismiss,
        )
        // The options include null, which directPlayLabel shows as the default option, so selected
        // may be null as well.
        TvSettingsDialog.DIRECT_PLAY -> TvOptionDialog(
            title = stringResource(R.string.setting_direct_play_title),
            options = DIRECT_PLAY_OPTIONS,
            selected = state.directPlayOverride,
            labelOf = { stringResource(directPlayLabel(it)) },
            onSelected = { model.setDirectPlayOverride(it); onDismiss() },
            onDismiss = onDismiss,
        )
        TvSettingsDialog.EPISODES_ORDER -> TvOptionDialog(
            title = stringResource(TvR.string.tv_settings_episodes_order_title),
            options = EpisodesSortBy.entries,
            selected = state.episodesSortBy,
            labelOf = { stringResource(episodesOrderLabel(it)) },
            onSelected = { model.setEpisodesSortBy(it); onDismiss() },
            onDismiss = onDismiss,
        )
        // The submitted text is passed to setPreferredServerLanguage unchanged before the dialog
        // closes.
        TvSettingsDialog.SERVER_LANGUAGE -> TvTextEntryDialog(
            title = stringResource(TvR.string.tv_settings_preferred_language_title),
            hint = stringResource(TvR.string.tv_settings_preferred_language_hint),
            initial = state.preferredServerLanguage.orEmpty(),
            onSubmit = { model.setPreferredServerLanguage(it); onDismiss() },
            onDismiss = onDismiss,
        )
        TvSettingsDialog.ASPECT_RATIO -> TvOptionDialog(
            title = stringResource(R.string.setting_aspect_ratio),
            options = VideoAspect.entries,
            selected = state.videoAspect,
            labelOf = { stringResource(aspectLabel(it)) },
            onSelected = { model.setVideoAspect(it); onDismiss() },
            onDismiss = onDismiss,
        )
        // SPEED_OPTIONS supplies the choices, and each one is labelled with the same player_speed
        // format used by the row.
        TvSettingsDialog.DEFAULT_SPEED -> TvOptionDialog(
            title = stringResource(R.string.setting_default_speed),
            options = SPEED_OPTIONS,
            selected = state.defaultSpeed,
            labelOf = { stringResource(R.string.player_speed, it) },
            onSelected = { model.setDefaultSpeed(it); onDismiss() },
            onDismiss = onDismiss,
        )
        TvSettingsDialog.DECODER_PRIORITY -> TvOptionDialog(
            title = stringResource(R.string.decoder_priority),
            options = DecoderPriority.entries,
            selected = state.decoderPriority,
            labelOf = { stringResource(decoderLabel(it)) },
            onSelected = { model.setDecoderPriority(it); onDismiss() },
            onDismiss = onDismiss,
        )
        // Caches are cleared first, then the toast is shown, then the dialog closes. The toast
        // shows even if a cache step failed, because clearImageAndFileCache swallows its errors.
        TvSettingsDialog.CLEAR_CACHE -> TvConfirmDialog(
            title = stringResource(R.string.setting_clear_cache_title),
            message = stringResource(R.string.setting_clear_cache_dialog_message),
            confirmText = stringResource(R.string.clear),
            dismissText = stringResource(R.string.cancel),
            onConfirm = {
                clearImageAndFileCache(context)
                Toast.makeText(context, cacheClearedMessage, Toast.LENGTH_SHORT).show()
                onDismiss()
            },
            onDismiss = onDismiss,
        )
        // requestPending is recomputed from the same accountDeletion state as the row. Title,
        // message, button and the action sent therefore all agree: a pending request sends Cancel,
        // and anything else sends Request.
        TvSettingsDialog.ACCOUNT_DELETION -> {
            val request = accountDeletion.request
            val requestPending = request?.status == "pending"
            TvConfirmDialog(
                title = stringResource(
                    if (requestPending) R.string.account_deletion_cancel_title
                    else R.string.account_deletion_confirm_title,
                ),
                message = stringResource(
                    if (requestPending) R.string.account_deletion_cancel_description
                    else R.string.account_deletion_confirm_description,
                ),
                confirmText = stringResource(
                    if (requestPending) R.string.account_deletion_cancel_request
                    else R.string.account_deletion_request,
                ),
                dismissText = stringResource(R.string.cancel),
                onConfirm = {
                    model.onAccountDeletionAction(
                        if (requestPending) TvAccountDeletionAction.Cancel
                        else TvAccountDeletionAction.Request,
                    )
                    onDismiss()
                },
                onDismiss = onDismiss,
            )
        }
        // The dialog is composed only for a non-null URL; the About row that opens it is shown
        // under the same condition.
        TvSettingsDialog.PRIVACY_POLICY -> state.privacyPolicyUrl?.let { url ->
            TvLinkQrDialog(
                title = stringResource(R.string.setting_privacy_policy_title),
                subtitle = stringResource(TvR.string.tv_link_scan_message),
                url = url,
                onDismiss = onDismiss,
            )
        }
        // This is the same pattern for support: a null URL composes nothing.
        TvSettingsDialog.SUPPORT -> state.supportUrl?.let { url ->
            TvLinkQrDialog(
                title = stringResource(R.string.about_section_support),
                subtitle = stringResource(TvR.string.tv_link_scan_message),
                url = url,
                onDismiss = onDismiss,
            )
        }
    }
}

// ── Static option sets. ─────────────────────────────────────────────────────────────────────────

private val DIRECT_PLAY_OPTIONS: List<Boolean?> = listOf(null, true, false)

/**
 * There are seven speeds from 0.5x to 2.0x in 0.25 steps, with 1.0 as the middle entry.
 */
private val SPEED_OPTIONS: List<Float> = listOf(0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 1.75f, 2.0f)

/**
 * This is an exhaustive when expression over VideoAspect, so adding an entry without a label fails
 * to compile.
 */
@StringRes
fun aspectLabel(aspect: VideoAspect): Int = when (aspect) {
    VideoAspect.Crop -> R.string.player_aspect_crop
    VideoAspect.Fit -> R.string.player_aspect_fit
    VideoAspect.Stretch -> R.string.player_aspect_stretch
    VideoAspect.Fill -> R.string.player_aspect_fill
}

/**
 * This maps each DecoderPriority to its label and is shared by the row and its picker.
 */
@StringRes
private fun decoderLabel(priority: DecoderPriority): Int = when (priority) {
    DecoderPriority.PREFER_DEVICE -> R.string.prefer_device_decoders
    DecoderPriority.PREFER_APP -> R.string.prefer_app_decoders
    DecoderPriority.DEVICE_ONLY -> R.string.device_decoders_only
}

/**
 * The three states of the nullable override map to default, on and off.
 */
@StringRes
private fun directPlayLabel(override: Boolean?): Int = when (override) {
    null -> R.string.default_option
    true -> R.string.on
    false -> R.string.off
}

/**
 * DESC is labelled as latest first and ASC as oldest first.
 */
@StringRes
private fun episodesOrderLabel(sortBy: EpisodesSortBy): Int = when (sortBy) {
    EpisodesSortBy.DESC -> R.string.latest
    EpisodesSortBy.ASC -> R.string.oldest
}

/**
 * This is shared by every boolean row so that they all read on or off.
 */
@StringRes
private fun onOffLabel(value: Boolean): Int = if (value) R.string.on else R.string.off

/** "Clear cache" for the TV shell: drop the Coil image cache and every plain cache-dir file. */
private fun clearImageAndFileCache(context: Context) {
    // Each step runs in its own runCatching, so a failure in the image loader does not skip
    // deleting files. Errors are discarded without any report.
    runCatching {
        // memoryCache and diskCache are nullable; the safe calls skip whichever cache the loader
        // lacks.
        val imageLoader = SingletonImageLoader.get(context)
        imageLoader.memoryCache?.clear()
        imageLoader.diskCache?.clear()
    }
    runCatching {
        // listFiles returns null if the directory cannot be listed, and then nothing is deleted.
        // Each entry is deleted recursively, but cacheDir itself is kept, and the Boolean results
        // are ignored.
        context.cacheDir.listFiles()?.forEach { it.deleteRecursively() }
    }
}
