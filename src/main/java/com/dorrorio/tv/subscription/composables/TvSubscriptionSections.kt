/*
 * Holds the plan-list and result screens of the TV subscription flow, plus price formatting shared
 * with the checkout step. TvPlansStep shows the entitlement status and any custom grant, then a
 * row of plan cards that reports the picked plan through a callback. TvResultStep maps the
 * checkout phase to a headline, offers a payment re-check while the provider has not settled, and
 * gives initial focus to its Done button. Both screens take all state as parameters and send user
 * actions out through lambdas.
 */
package com.dorrorio.tv.subscription.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Button
import androidx.tv.material3.Card
import app.core.LocalAppTypography
import app.core.UiState
import com.dorrorio.domain.model.subscription.CheckoutPhase
import com.dorrorio.domain.model.subscription.Entitlement
import com.dorrorio.domain.model.subscription.Plan
import com.dorrorio.domain.model.subscription.SubscriptionOutcome
import com.dorrorio.tv.subscription.TvSubscriptionData
import com.dorrorio.tv.ui.focus.rememberTvInitialFocus
import androidx.compose.ui.focus.focusRequester
import com.playcine.smart.R
import java.util.Locale

/**
 * Only the label text; the result screen wraps it in a Column inside its Button to supply the
 * ColumnScope receiver.
 */
@Composable
fun ColumnScope.DoneButton() {
    Text(stringResource(R.string.done), style = LocalAppTypography.current.labelLarge)
}

/** "19.90 BRL", without trailing zeros when the plan asks for it. */
internal fun priceLabel(plan: Plan): String {
    // checkoutPrice wins over displayPrice. Locale.ROOT keeps a period as the decimal separator on
    // every device locale.
    val amount = String.format(Locale.ROOT, "%.2f", plan.checkoutPrice ?: plan.displayPrice)
    // Two decimals are always present, so trimming stops at the dot: "19.90" becomes "19.9",
    // "20.00" becomes "20" and "10.00" becomes "10".
    val shown = if (plan.trimPriceZeros) amount.trimEnd('0').trimEnd('.') else amount
    // With no currency, the amount is shown alone.
    return listOfNotNull(shown, plan.currency).joinToString(" ")
}

/** The plan list, with the account's current entitlement above it. */
@Composable
fun TvPlansStep(data: TvSubscriptionData, onPlanSelected: (Plan) -> Unit) {
    val focus = rememberTvInitialFocus()
    Column(Modifier.fillMaxSize().padding(48.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
        Text(stringResource(R.string.subscription_plans_title), style = LocalAppTypography.current.headlineMedium)
        val active = data.entitlement.active
        Text(
            stringResource(if (data.entitlement.isPremium) R.string.subscription_premium_active else R.string.subscription_not_premium),
            style = LocalAppTypography.current.bodyLarge,
        )
        // Draws nothing unless the active subscription has a custom grant.
        active?.let { TvCustomGrantDetails(it) }
        if (data.plans.isEmpty()) Text(stringResource(R.string.subscription_no_plans))
        LazyRow(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
            // Plan ids serve as LazyRow keys and must be unique, because duplicate keys make the
            // lazy list throw.
            items(data.plans, key = { it.id }) { plan ->
                Card(
                    onClick = { onPlanSelected(plan) },
                    modifier = Modifier.width(260.dp).let { if (plan == data.plans.first()) it.focusRequester(focus) else it },
                ) {
                    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                        Text(plan.name, style = LocalAppTypography.current.titleLarge)
                        plan.badge?.let { Text(it, style = LocalAppTypography.current.labelMedium) }
                        Text(priceLabel(plan), style = LocalAppTypography.current.titleMedium)
                        Text(stringResource(R.string.subscription_duration_days, plan.durationDays))
                        plan.description?.let { Text(it, style = LocalAppTypography.current.bodySmall) }
                        plan.features.forEach { Text("• $it", style = LocalAppTypography.current.bodySmall) }
                        // The refusal text is shown only when purchase is not allowed. The card
                        // stays clickable either way, so the caller must handle refused plans.
                        if (!plan.purchaseAllowed) plan.purchaseRefusal?.let { Text(it, style = LocalAppTypography.current.bodySmall) }
                    }
                }
            }
        }
    }
}

/** Where the checkout ended: success, still settling / awaiting approval, cancelled or failed. */
@Composable
fun TvResultStep(
    phase: CheckoutPhase,
    outcome: SubscriptionOutcome?,
    entitlement: Entitlement,
    action: UiState<SubscriptionOutcome>,
    message: String?,
    isBusy: Boolean,
    onConfirm: (String?, String?) -> Unit,
    onExit: () -> Unit,
) {
    val focus = rememberTvInitialFocus()
    Column(Modifier.fillMaxSize().padding(48.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
        Text(
            stringResource(
                when (phase) {
                    CheckoutPhase.SUCCESS -> R.string.subscription_result_success
                    CheckoutPhase.SETTLING -> R.string.subscription_result_settling
                    CheckoutPhase.AWAITING_APPROVAL -> R.string.subscription_result_awaiting
                    CheckoutPhase.CANCELLED -> R.string.subscription_result_cancelled
                    CheckoutPhase.FAILED -> R.string.subscription_result_failed
                }
            ),
            style = LocalAppTypography.current.headlineMedium,
        )
        (message ?: outcome?.message)?.let { Text(it, style = LocalAppTypography.current.bodyLarge) }
        if (isBusy) Text(stringResource(com.dorrorio.tv.R.string.tv_subscription_waiting))
        // Grant details appear only on SUCCESS, even if an active subscription exists in another
        // phase.
        entitlement.active?.takeIf { phase == CheckoutPhase.SUCCESS }?.let { TvCustomGrantDetails(it) }
        Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
            // This screen has no input fields, so the re-check sends null reference and proof. It
            // is disabled while an action is loading.
            if (phase.isWaitingOnProvider || phase == CheckoutPhase.AWAITING_APPROVAL) {
                Button(onClick = { onConfirm(null, null) }, enabled = action !is UiState.Loading) {
                    Text(stringResource(R.string.subscription_check_payment))
                }
            }
            // Done is always present and takes initial focus, so exiting is one press away in
            // every phase.
            Button(onClick = onExit, modifier = Modifier.focusRequester(focus)) {
                Column { DoneButton() }
            }
        }
    }
}
