/*
 * Describes one purchasable subscription plan as Gson reads it from JSON, mapping snake_case keys
 * onto camelCase properties through SerializedName. Plain prices, counts and flags get non-null
 * defaults, while the discount, checkout and refusal details are nullable so callers can tell an
 * absent value from zero.
 */
package com.dorrorio.data.remote.dto.subscription

import com.google.gson.annotations.SerializedName

/**
 * Because every parameter has a default, Kotlin emits a no-argument constructor that Gson can
 * call, so a key absent from the JSON keeps its default, such as id 0, price 0.0 or hasDiscount
 * false.
 */
data class PlanDto(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("name") val name: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("price") val price: Double = 0.0,
    @SerializedName("currency") val currency: String? = null,
    @SerializedName("duration_days") val durationDays: Int = 0,
    @SerializedName("features") val features: List<String>? = null,
    @SerializedName("sort_order") val sortOrder: Int = 0,
    @SerializedName("billing_period") val billingPeriod: String? = null,
    @SerializedName("badge") val badge: String? = null,
    @SerializedName("effective_price") val effectivePrice: Double? = null,
    @SerializedName("original_price") val originalPrice: Double? = null,
    @SerializedName("has_discount") val hasDiscount: Boolean = false,
    @SerializedName("savings") val savings: Double? = null,
    @SerializedName("savings_percent") val savingsPercent: Int? = null,
    @SerializedName("discount_type") val discountType: String? = null,
    @SerializedName("discount_ends_at") val discountEndsAt: String? = null,
    @SerializedName("tier_level") val tierLevel: Int? = null,
    /** Defaults to true when the field is absent. */
    @SerializedName("purchase_allowed") val purchaseAllowed: Boolean = true,
    @SerializedName("purchase_refusal") val purchaseRefusal: String? = null,
    @SerializedName("checkout_price") val checkoutPrice: Double? = null,
    @SerializedName("upgrade_credit") val upgradeCredit: Double = 0.0,
    @SerializedName("purchase_kind") val purchaseKind: String? = null,
    @SerializedName("trim_price_zeros") val trimPriceZeros: Boolean = false,
)
