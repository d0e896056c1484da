/*
 * Gson model of an account limit: effective count, its source, and an enabled flag defaulting to
 * true.
 */
package com.dorrorio.data.remote.dto.subscription

import com.google.gson.annotations.SerializedName

data class AccountEntitlementLimitDto(
    @SerializedName("effective_limit") val effectiveLimit: Int = 0,
    @SerializedName("source") val source: String? = null,
    @SerializedName("enabled") val enabled: Boolean = true,
)
