/*
 * Gson reply of a payment status check: status, a premium flag that is false when absent, expiry
 * as a raw string, seconds remaining, and the subscription if sent.
 */
package com.dorrorio.data.remote.dto.subscription

import com.google.gson.annotations.SerializedName

data class PaymentStatusDto(
    @SerializedName("status") val status: String? = null,
    @SerializedName("is_premium") val isPremium: Boolean = false,
    @SerializedName("expires_at") val expiresAt: String? = null,
    @SerializedName("seconds_remaining") val secondsRemaining: Long? = null,
    @SerializedName("subscription") val subscription: SubscriptionDto? = null,
)
