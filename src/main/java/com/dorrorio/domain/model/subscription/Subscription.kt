/*
 * Immutable subscription record where only id is required; the other fields default to UNKNOWN
 * status, false flags or null, so partial data still builds an instance.
 */
package com.dorrorio.domain.model.subscription

data class Subscription(
    val id: Int,
    val status: SubscriptionStatus = SubscriptionStatus.UNKNOWN,
    val gateway: String? = null,
    val isActive: Boolean = false,
    val autoRenew: Boolean = false,
    val startsAt: String? = null,
    val endsAt: String? = null,
    val plan: Plan? = null,
    val customGrant: CustomGrant? = null,
    val deviceLimit: AccountEntitlementLimit? = null,
    val profileLimit: AccountEntitlementLimit? = null,
)
