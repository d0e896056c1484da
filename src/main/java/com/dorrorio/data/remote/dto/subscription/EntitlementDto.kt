/*
 * Entitlement state from the server: a premium flag plus the active and pending subscriptions,
 * each possibly null.
 */
package com.dorrorio.data.remote.dto.subscription

import com.google.gson.annotations.SerializedName

data class EntitlementDto(
    @SerializedName("is_premium") val isPremium: Boolean = false,
    @SerializedName("active") val active: SubscriptionDto? = null,
    @SerializedName("pending") val pending: SubscriptionDto? = null,
)
