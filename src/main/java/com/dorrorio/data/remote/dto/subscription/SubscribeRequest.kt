/*
 * Request body sent to subscribe to a plan; only planId must be given, and autoRenew stays false
 * unless set.
 */
package com.dorrorio.data.remote.dto.subscription

import com.google.gson.annotations.SerializedName

data class SubscribeRequest(
    @SerializedName("plan_id") val planId: Int,
    @SerializedName("gateway") val gateway: String? = null,
    @SerializedName("auto_renew") val autoRenew: Boolean = false,
    @SerializedName("reference") val reference: String? = null,
    @SerializedName("proof") val proof: String? = null,
)
