/*
 * Shows a cancel button that calls onCancel and opens a confirmation dialog whose message follows
 * the outcome status, and confirming calls onConfirm. While isLoading, the button is disabled and
 * the dialog ignores confirm and dismiss.
 */
package com.dorrorio.tv.subscription

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.tv.material3.Button
import com.playcine.smart.R
import com.dorrorio.domain.model.subscription.PendingCancellationStatus
import com.dorrorio.tv.ui.components.TvConfirmDialog

@Composable
fun TvPendingCancellationAction(isLoading: Boolean, outcome: PendingCancellationStatus?, onCancel: () -> Unit, onConfirm: () -> Unit, modifier: Modifier = Modifier) {
    // Saveable, so the open flag survives activity recreation.
    val open = rememberSaveable { mutableStateOf(false) }
    // Keyed on outcome, so it closes the dialog only when the status changes to CANCELLED.
    LaunchedEffect(outcome) {
        if (outcome == PendingCancellationStatus.CANCELLED) {
            open.value = false
        }
    }
    Button(onClick = { onCancel(); open.value = true }, modifier = modifier, enabled = !isLoading) { Text(stringResource(R.string.subscription_cancel_pending)) }
    if (open.value) {
        // PAID picks the paid text, UNAVAILABLE or NOT_CANCELLABLE the unavailable text, and null
        // or any other status the default body.
        TvConfirmDialog(title = stringResource(R.string.subscription_cancel_title), message = stringResource(when (outcome) {
            PendingCancellationStatus.PAID      -> R.string.subscription_cancel_paid
            PendingCancellationStatus.UNAVAILABLE,
            PendingCancellationStatus.NOT_CANCELLABLE -> R.string.subscription_cancel_unavailable
            else                                -> R.string.subscription_cancel_body
        }), confirmText = stringResource(if (isLoading) R.string.loading else R.string.subscription_cancel_pending), onConfirm = { if (!isLoading) onConfirm() }, onDismiss = { if (!isLoading) open.value = false }, dismissText = stringResource(R.string.back))
    }
}
