package com.dorrorio.domain.model.subscription

/**
 * The account's premium state with its active and pending subscriptions.
 */
data class Entitlement(
    val isPremium: Boolean = false,
    val active: Subscription? = null,
    val pending: Subscription? = null,
) {
    /** True when there is a pending subscription. */
    val hasPending: Boolean get() = pending != null
}
