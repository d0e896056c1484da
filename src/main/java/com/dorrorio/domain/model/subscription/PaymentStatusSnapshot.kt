/*
 * Bundles a normalized status with premium flag, expiry and optional subscription; the defaults
 * describe an unknown, non-premium state.
 */
package com.dorrorio.domain.model.subscription

/** Normalized payment/entitlement snapshot. */
data class PaymentStatusSnapshot(
    val status: PaymentStatus = PaymentStatus.UNKNOWN,
    val isPremium: Boolean = false,
    val expiresAt: String? = null,
    val secondsRemaining: Long? = null,
    val subscription: Subscription? = null,
) {
    /**
     * PENDING and UNKNOWN are the only non-terminal states.
     */
    val isTerminal: Boolean
        get() = status == PaymentStatus.COMPLETED || status == PaymentStatus.FAILED ||
            status == PaymentStatus.NONE
}
