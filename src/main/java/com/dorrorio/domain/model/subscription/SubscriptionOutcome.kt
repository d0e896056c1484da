/*
 * Bundles an optional subscription with payment status and related details, exposing three flags
 * derived from paymentStatus.
 */
package com.dorrorio.domain.model.subscription

data class SubscriptionOutcome(
    val subscription: Subscription? = null,
    val paymentStatus: PaymentStatus = PaymentStatus.UNKNOWN,
    val message: String? = null,
    val redirectUrl: String? = null,
    val client: PaymentClient = PaymentClient.None,
) {
    /**
     * Computed on each read; with the UNKNOWN default, all three flags are false.
     */
    val isCompleted get() = paymentStatus == PaymentStatus.COMPLETED
    val isPending get() = paymentStatus == PaymentStatus.PENDING
    val isFailed get() = paymentStatus == PaymentStatus.FAILED
}
