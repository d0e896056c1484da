/*
 * Top-level checkout response: a success flag, a message, the data body, and a payment that may
 * sit outside data.
 */
package com.dorrorio.data.remote.dto.subscription

import com.google.gson.annotations.SerializedName

data class CheckoutEnvelopeDto(
    @SerializedName("success") val success: Boolean? = null,
    @SerializedName("message") val message: String? = null,
    @SerializedName("data") val data: CheckoutDataDto? = null,
    @SerializedName("payment") val payment: PaymentDto? = null,
)
