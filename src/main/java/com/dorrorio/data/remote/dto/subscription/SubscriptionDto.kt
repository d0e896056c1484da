package com.dorrorio.data.remote.dto.subscription

import com.google.gson.annotations.SerializedName

/** One subscription as the server sends it (entitlement active/pending, checkout, payment status). */
data class SubscriptionDto(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("status") val status: String? = null,
    @SerializedName("gateway") val gateway: String? = null,
    @SerializedName("is_active") val isActive: Boolean = false,
    @SerializedName("auto_renew") val autoRenew: Boolean = false,
    @SerializedName("starts_at") val startsAt: String? = null,
    @SerializedName("ends_at") val endsAt: String? = null,
    @SerializedName("plan") val plan: PlanDto? = null,
    @SerializedName("custom_grant") val customGrant: CustomGrantDto? = null,
    @SerializedName("device_limit") val deviceLimit: AccountEntitlementLimitDto? = null,
    @SerializedName("profile_limit") val profileLimit: AccountEntitlementLimitDto? = null,
)
