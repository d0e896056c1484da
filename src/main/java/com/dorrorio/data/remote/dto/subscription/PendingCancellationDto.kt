/*
 * Parsed cancellation reply; every field is nullable, so a missing JSON key simply reads as null.
 */
package com.dorrorio.data.remote.dto.subscription

import com.google.gson.annotations.SerializedName

data class PendingCancellationDto(
    @SerializedName("status") val status: String? = null,
    @SerializedName("cancelled") val cancelled: Boolean? = null,
    @SerializedName("subscription") val subscription: SubscriptionDto? = null,
)
