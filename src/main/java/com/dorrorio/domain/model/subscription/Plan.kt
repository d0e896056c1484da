/*
 * Holds one subscription plan's pricing, discount and purchase fields as an immutable value, and
 * derives from them a billing-period grouping key and the price to display.
 */
package com.dorrorio.domain.model.subscription

data class Plan(
    val id: Int,
    val name: String,
    val description: String? = null,
    val price: Double = 0.0,
    val currency: String? = null,
    val durationDays: Int = 0,
    val features: List<String> = emptyList(),
    val sortOrder: Int = 0,
    val billingPeriod: String? = null,
    val badge: String? = null,
    val effectivePrice: Double? = null,
    val originalPrice: Double? = null,
    val hasDiscount: Boolean = false,
    val savings: Double? = null,
    val savingsPercent: Int? = null,
    val discountType: String? = null,
    val discountEndsAt: String? = null,
    val tierLevel: Int? = null,
    val purchaseAllowed: Boolean = true,
    val purchaseRefusal: String? = null,
    val checkoutPrice: Double? = null,
    val upgradeCredit: Double = 0.0,
    val purchaseKind: String? = null,
    val trimPriceZeros: Boolean = false,
) {
    /** Grouping key: the normalized billing period, or "custom:<durationDays>" when it is blank or "custom". */
    val billingPeriodKey: String
        get() {
            // Trimming and lowercasing first lets " Monthly " and "monthly" share a key; null
            // becomes empty, so null with durationDays 30 yields "custom:30".
            val raw = billingPeriod?.trim()?.lowercase().orEmpty()
            return if (raw.isNotBlank() && raw != "custom") raw else "custom:$durationDays"
        }

    /**
     * Falls back to the base price only when effectivePrice is null; an effectivePrice of 0.0 is
     * still used.
     */
    val displayPrice: Double get() = effectivePrice ?: price
}
