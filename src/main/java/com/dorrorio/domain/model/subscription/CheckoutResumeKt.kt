@file:JvmName("CheckoutResumeKt")

package com.dorrorio.domain.model.subscription

/** The id of a still-PENDING subscription that can be resumed, or null. */
val Entitlement.resumableSubscriptionId: Int?
    get() {
        val pending = pending ?: return null
        // Only a PENDING row is resumable. Any other status yields null even when the id is
        // positive.
        if (pending.status != SubscriptionStatus.PENDING) return null
        return pending.id?.takeIf { it > 0 }
    }

/**
 * The payment handle to open for a refreshed outcome.
 *
 * Prefers the typed handle; otherwise falls back to a non-blank redirect when the gateway is PayPal.
 * Resolves to [PaymentClient.None] when there is nothing to open.
 */
fun SubscriptionOutcome.resumeHandle(gatewayKey: String?): PaymentClient {
    // A typed handle wins even when a redirect URL is also present.
    if (client != PaymentClient.None) return client
    val redirect = redirectUrl?.takeIf { it.isNotBlank() } ?: return PaymentClient.None
    return when {
        // A null gateway key never matches, so it resolves to None.
        gatewayKey.equals("paypal", ignoreCase = true) -> PaymentClient.PayPal(null, redirect, null)
        else -> PaymentClient.None
    }
}
