/*
 * Renders the TV checkout screen: plan summary, gateway picker, optional reference and proof
 * inputs, and a primary button that first starts the subscription and later asks for a payment
 * check. The two text inputs live in a state map keyed by CheckoutField, and both button callbacks
 * read from it. The code parameter switches the screen between its two modes, and once it is set
 * CheckoutCodeCard is drawn beside the form. The card turns the code into a QR bitmap and, for
 * Pix, adds the amount and a countdown.
 */
package com.dorrorio.tv.subscription.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Button
import app.core.LocalAppTypography
import app.core.UiState
import com.dorrorio.domain.model.subscription.Gateway
import com.dorrorio.domain.model.subscription.Plan
import com.dorrorio.domain.model.subscription.SubscriptionOutcome
import com.dorrorio.tv.auth.encodeQrBitmap
import com.dorrorio.tv.subscription.TvCheckoutCode
import com.dorrorio.tv.ui.focus.rememberTvInitialFocus
import com.playcine.smart.R

/**
 * Keys for the text-field map. Iterating entries draws REFERENCE above PROOF, in declaration
 * order.
 */
private enum class CheckoutField { REFERENCE, PROOF }

/**
 * The chosen plan, its gateways and the payment: before checkout the optional reference/proof
 * fields and Subscribe; after it the one artifact (approval QR or Pix QR with its countdown).
 */
@Composable
fun TvCheckoutStep(
    plan: Plan,
    gateways: List<Gateway>,
    gateway: Gateway?,
    action: UiState<SubscriptionOutcome>,
    code: TvCheckoutCode?,
    isBusy: Boolean,
    onGatewaySelected: (Gateway) -> Unit,
    onSubscribe: (String?, String?) -> Unit,
    onConfirm: (String?, String?) -> Unit,
) {
    // An untouched field has no map entry and reads as null, but a field typed in and then cleared
    // holds "". The callbacks can therefore receive either null or an empty string.
    val fields = remember { mutableStateMapOf<CheckoutField, String>() }
    // Only one primary button exists at a time, Subscribe or Check payment, so the initial focus
    // always lands on whichever one is shown.
    val focus = rememberTvInitialFocus()
    // Only a loading action disables controls here. isBusy only adds the waiting line in the card.
    val submitting = action is UiState.Loading
    Row(Modifier.fillMaxSize().padding(48.dp), horizontalArrangement = Arrangement.spacedBy(32.dp)) {
        Column(Modifier.width(420.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Text(plan.name, style = LocalAppTypography.current.headlineMedium)
            Text(priceLabel(plan), style = LocalAppTypography.current.titleMedium)
            Text(stringResource(R.string.subscription_gateway_title), style = LocalAppTypography.current.titleSmall)
            if (gateways.isEmpty()) Text(stringResource(R.string.subscription_no_gateways))
            gateways.forEach { g ->
                Button(onClick = { onGatewaySelected(g) }, enabled = code == null && !submitting) {
                    // Selection is matched by key rather than by object equality. For example,
                    // gateway A with key "x" shows "✓ A" while "x" is selected.
                    Text(if (g.key == gateway?.key) "✓ ${g.label}" else g.label)
                }
            }
            gateway?.instructions?.let { Text(it, style = LocalAppTypography.current.bodySmall) }
            CheckoutField.entries.forEach { field ->
                OutlinedTextField(
                    value = fields[field].orEmpty(),
                    onValueChange = { fields[field] = it },
                    label = {
                        Text(stringResource(if (field == CheckoutField.REFERENCE) R.string.subscription_reference else R.string.subscription_proof))
                    },
                    singleLine = true,
                )
            }
            val reference = fields[CheckoutField.REFERENCE]
            val proof = fields[CheckoutField.PROOF]
            // Before a code exists, Subscribe needs a selected gateway. Afterwards, the same field
            // values go to onConfirm.
            if (code == null) {
                Button(
                    onClick = { onSubscribe(reference, proof) },
                    enabled = gateway != null && !submitting,
                    modifier = Modifier.focusRequester(focus),
                ) { Text(stringResource(if (submitting) R.string.loading else R.string.subscribe_now)) }
            } else {
                Button(onClick = { onConfirm(reference, proof) }, enabled = !submitting, modifier = Modifier.focusRequester(focus)) {
                    Text(stringResource(R.string.subscription_check_payment))
                }
            }
            // Only a generic error line is shown; nothing from the failure itself is displayed.
            if (action is UiState.Failed) Text(stringResource(R.string.subscription_error))
        }
        // The card sits to the right of the form and appears only once a code exists.
        if (code != null) CheckoutCodeCard(code, isBusy)
    }
}

@Composable
private fun CheckoutCodeCard(code: TvCheckoutCode, isBusy: Boolean) {
    // The QR payload is the approval URL or the Pix copy-paste string, depending on the code type.
    val content = when (code) {
        is TvCheckoutCode.Approval -> code.url
        is TvCheckoutCode.Pix -> code.copyPaste
    }
    // Keyed on the payload, so countdown recompositions reuse the bitmap instead of re-encoding
    // it. A null result leaves out the image.
    val qr = remember(content) { encodeQrBitmap(content) }
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text(stringResource(com.dorrorio.tv.R.string.tv_subscription_scan_title), style = LocalAppTypography.current.titleLarge)
        // An expired Pix code is not drawn, so a dead QR is never scannable.
        if (qr != null && !(code is TvCheckoutCode.Pix && code.expired)) {
            Image(qr.asImageBitmap(), contentDescription = null, modifier = Modifier.size(280.dp))
        }
        when (code) {
            is TvCheckoutCode.Approval -> Text(code.host)
            is TvCheckoutCode.Pix -> {
                // Whichever of amount and currency is present is joined with a space, amount
                // first. The line is skipped when both are null.
                listOfNotNull(code.amount, code.currency).takeIf { it.isNotEmpty() }?.let { Text(it.joinToString(" ")) }
                Text(code.copyPaste, style = LocalAppTypography.current.bodySmall)
                // Minutes and zero-padded seconds: 125 seconds shows 2:05. Once expired, the
                // countdown is replaced by the expired text. With no secondsRemaining, neither
                // line is shown.
                code.secondsRemaining?.let { s ->
                    Text(
                        if (code.expired) stringResource(R.string.subscription_pix_expired)
                        else stringResource(R.string.subscription_pix_expires_in, "%d:%02d".format(s / 60, s % 60))
                    )
                }
            }
        }
        // Shown whenever the caller reports isBusy, regardless of whether the code has expired.
        if (isBusy) Text(stringResource(com.dorrorio.tv.R.string.tv_subscription_waiting))
    }
}
