@file:JvmName("CheckoutRecoveryKt")

package com.dorrorio.domain.model.subscription

/**
 * May the user pick a plan now? False only while the pending subscription is still PENDING.
 */
fun Entitlement.mayStartNewPayment(): Boolean = pending?.status != SubscriptionStatus.PENDING

/**
 * The recovery the server should be asked for: confirm the pending row when it has a positive id,
 * otherwise a fresh selection.
 */
fun Entitlement.recoveryMove(): CheckoutRecovery {
    val pendingId = pending?.id
    // A null, zero or negative id falls back to a fresh selection. The pending row's status is not
    // checked here.
    return if (pending != null && pendingId != null && pendingId > 0) {
        CheckoutRecovery.Confirm(subscriptionId = pendingId)
    } else {
        CheckoutRecovery.Nothing
    }
}
