/*
 * Parses a checkout body in nested or flat shape; subscriptionOrNull turns either into one
 * SubscriptionDto, or null when neither holds one.
 */
package com.dorrorio.data.remote.dto.subscription

import com.google.gson.annotations.SerializedName

/** Checkout `data` may be `{ subscription: {...}, payment: {} }` or a flat subscription object. */
data class CheckoutDataDto(
    @SerializedName("subscription") val subscription: SubscriptionDto? = null,
    @SerializedName("payment") val payment: PaymentDto? = null,
    @SerializedName("id") val id: Int? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("gateway") val gateway: String? = null,
    @SerializedName("is_active") val isActive: Boolean = false,
    @SerializedName("auto_renew") val autoRenew: Boolean = false,
    @SerializedName("starts_at") val startsAt: String? = null,
    @SerializedName("ends_at") val endsAt: String? = null,
    @SerializedName("plan") val plan: PlanDto? = null,
) {
    /**
     * Prefers the nested subscription; otherwise copies the flat fields into a new
     * SubscriptionDto, so flat id 42 with status "active" yields SubscriptionDto(id = 42, status =
     * "active", ...).
     */
    fun subscriptionOrNull(): SubscriptionDto? {
        subscription?.let { return it }
        // A zero, negative or absent id yields null, and payment is never carried over.
        val sid = id?.takeIf { it > 0 } ?: return null
        return SubscriptionDto(
            id = sid,
            status = status,
            gateway = gateway,
            isActive = isActive,
            autoRenew = autoRenew,
            startsAt = startsAt,
            endsAt = endsAt,
            plan = plan,
        )
    }
}
