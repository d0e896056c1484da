/*
 * Request body to confirm a subscription; Gson leaves null fields out of the JSON by default, so
 * unset fields are omitted.
 */
package com.dorrorio.data.remote.dto.subscription

import com.google.gson.annotations.SerializedName

data class ConfirmSubscriptionRequest(
    @SerializedName("subscription_id") val subscriptionId: Int? = null,
    @SerializedName("reference") val reference: String? = null,
    @SerializedName("proof") val proof: String? = null,
    @SerializedName("token") val token: String? = null,
)
