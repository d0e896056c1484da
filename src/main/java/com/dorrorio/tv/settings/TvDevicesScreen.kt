/*
 * Renders the device-management screen from the two flows of TvDevicesViewModel. uiState picks
 * what the screen shows: a loading text, the sign-in prompt, an error with Retry, or the device
 * list. revokingId marks the row whose revoke is in flight. Choosing a row only stores it in
 * pendingRevoke, which opens a confirmation dialog. Confirming calls revoke and closes the dialog,
 * and the row then shows progress until revokingId goes back to null.
 */
package com.dorrorio.tv.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import com.playcine.smart.R
import com.dorrorio.domain.model.device.Device
import com.dorrorio.tv.ui.components.TvConfirmDialog
import com.dorrorio.tv.ui.components.TvSettingsRow
import com.dorrorio.tv.ui.components.TvSignInRequired
import com.dorrorio.tv.ui.components.TvSettingsGutter
import com.dorrorio.tv.ui.focus.TvVerticalListPivotOverride
import com.dorrorio.tv.ui.focus.rememberTvInitialFocus
import com.dorrorio.tv.ui.focus.tvScrollToTopOnFocus

/** Minimal settings device-management screen for Android TV. */
@Composable
fun TvDevicesScreen(
    onSignIn: () -> Unit,
    modifier: Modifier = Modifier,
    viewModel: TvDevicesViewModel = hiltViewModel()
) {
    val state by viewModel.uiState.collectAsState()
    val revokingId by viewModel.revokingId.collectAsState()
    // Plain remember keeps the chosen device only while this composition lives, so a recreated
    // composition starts with no dialog open.
    var pendingRevoke by remember { mutableStateOf<Device?>(null) }

    Box(modifier = modifier.fillMaxSize()) {
        when (val current = state) {
            TvDevicesUiState.Loading -> CenteredBox { Text(stringResource(R.string.loading)) }
            TvDevicesUiState.SignedOut -> TvSignInRequired(onSignIn)
            // Retry goes through load, which checks sign-in again and may land on SignedOut
            // instead of a new request.
            TvDevicesUiState.Error -> ErrorState(onRetry = viewModel::load)
            is TvDevicesUiState.Success -> DevicesList(
                devices = current.devices,
                selectedId = revokingId,
                onSelect = { pendingRevoke = it }
            )
        }
    }

    // The dialog sits after the Box, so it draws over whatever state is showing. It is cleared
    // right after revoke is called, so revoke progress appears in the row, not in the dialog.
    pendingRevoke?.let { device ->
        TvConfirmDialog(
            title = stringResource(R.string.devices_revoke_confirm_title),
            message = stringResource(R.string.devices_revoke_confirm_message),
            confirmText = stringResource(R.string.devices_revoke),
            dismissText = stringResource(R.string.cancel),
            onConfirm = {
                viewModel.revoke(device.id)
                pendingRevoke = null
            },
            onDismiss = { pendingRevoke = null }
        )
    }
}

@Composable
private fun CenteredBox(content: @Composable () -> Unit) {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        content()
    }
}

@Composable
private fun ErrorState(onRetry: () -> Unit) {
    // The Retry button is the only control here, and it takes this focus requester.
    val focus = rememberTvInitialFocus()
    Column(
        Modifier
            .fillMaxSize()
            .padding(TvSettingsGutter),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            stringResource(R.string.devices_load_error),
            style = MaterialTheme.typography.bodyLarge,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
        Spacer(Modifier.height(20.dp))
        Button(onClick = onRetry, modifier = Modifier.focusRequester(focus)) {
            Text(stringResource(R.string.retry))
        }
    }
}

@Composable
private fun DevicesList(
    devices: List<Device>,
    selectedId: Int?,
    onSelect: (Device) -> Unit
) {
    val scrollState = rememberScrollState()
    // Only the first device row gets this requester. If the list is empty, no node carries it.
    val focus = rememberTvInitialFocus()
    TvVerticalListPivotOverride {
        Column(
            Modifier
                .fillMaxSize()
                .verticalScroll(scrollState)
                .padding(horizontal = TvSettingsGutter),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // The top and bottom gutters are spacers inside the scrolled Column, not padding. The
            // Column's padding is only horizontal, so these gutters scroll with the rows.
            Spacer(Modifier.height(TvSettingsGutter))
            Text(
                stringResource(R.string.devices_title),
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.SemiBold,
                modifier = Modifier.padding(bottom = 16.dp)
            )
            // When the list is empty, this message shows and the loop below draws nothing.
            if (devices.isEmpty()) {
                Text(
                    stringResource(R.string.devices_empty),
                    style = MaterialTheme.typography.bodyLarge,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
            devices.forEachIndexed { index, device ->
                DeviceRow(
                    device = device,
                    revoking = selectedId == device.id,
                    onClick = { onSelect(device) },
                    modifier = (if (index == 0) Modifier.focusRequester(focus) else Modifier).then(
                        if (index == 0) Modifier.tvScrollToTopOnFocus(scrollState) else Modifier
                    ),
                )
            }
            Spacer(Modifier.height(TvSettingsGutter))
        }
    }
}

@Composable
private fun DeviceRow(
    device: Device,
    revoking: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Blank strings count as missing, the same as null. A blank value adds no segment to the
    // details line.
    val deviceType = device.deviceType?.takeIf(String::isNotBlank)
    val appVersion = device.appVersion?.takeIf(String::isNotBlank)
    val appVersionLabel = appVersion?.let { stringResource(R.string.devices_app_version, it) }
    val lastSeenLabel = device.lastSeenAt?.let { stringResource(R.string.devices_last_seen, formatDate(it)) }
    val addedLabel = device.createdAt?.let { stringResource(R.string.devices_added, formatDate(it)) }
    // Only the non-null parts are joined, in this fixed order, with DETAIL_SEPARATOR. For example,
    // a type and an added label with no version and no last-seen label give two parts and one
    // separator. If all four are missing, the result is empty, and detail below is passed as null.
    val details = listOfNotNull(
        deviceType,
        appVersionLabel,
        lastSeenLabel,
        addedLabel
    ).joinToString(DETAIL_SEPARATOR)

    TvSettingsRow(
        title = device.deviceName ?: stringResource(R.string.devices_unknown_version),
        value = when {
            // The current-device badge is checked first, so it wins even if that id also matches
            // revokingId.
            device.current -> stringResource(R.string.devices_current_badge)
            revoking -> stringResource(R.string.loading)
            else -> stringResource(R.string.devices_revoke)
        },
        onClick = { if (!device.current && !revoking) onClick() },
        modifier = modifier,
        detail = details.takeIf(String::isNotBlank),
    )
}

/**
 * Keeps only the text before the first 'T'. A string with no 'T' is returned whole.
 */
private fun formatDate(iso: String): String = iso.substringBefore('T')

private const val DETAIL_SEPARATOR = " · "

/** Content showing the Retry label. */
@Composable
private fun ColumnScope.retryButtonContent() {
    Text(stringResource(R.string.retry))
}

/** Content showing a loading spinner. */
@Composable
private fun loadingIndicatorContent() {
    CircularProgressIndicator()
}
