package com.dorrorio.data.remote.dto.subscription

import com.google.gson.annotations.SerializedName

/**
 * The payment block of a checkout: status and redirect, plus the fields of the gateway that opened
 * it (PayPal order, Stripe intent or Pix charge).
 */
data class PaymentDto(
    @SerializedName("gateway") val gateway: String? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("redirect_url") val redirectUrl: String? = null,
    @SerializedName("order_id") val orderId: String? = null,
    @SerializedName("approve_url") val approveUrl: String? = null,
    @SerializedName("mode") val mode: String? = null,
    @SerializedName("payment_intent") val paymentIntent: String? = null,
    @SerializedName("client_secret") val clientSecret: String? = null,
    @SerializedName("publishable_key") val publishableKey: String? = null,
    @SerializedName("amount_minor") val amountMinor: Long? = null,
    @SerializedName("amount") val amount: String? = null,
    @SerializedName("currency") val currency: String? = null,
    @SerializedName("copy_paste") val copyPaste: String? = null,
    @SerializedName("qr_image") val qrImage: String? = null,
    @SerializedName("expires_at") val expiresAt: String? = null,
    @SerializedName("expires_in_seconds") val expiresInSeconds: Long? = null,
    @SerializedName("txid") val txid: String? = null,
)
