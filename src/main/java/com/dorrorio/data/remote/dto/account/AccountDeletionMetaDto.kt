/*
 * Settings read from snake_case JSON keys: whether requests are enabled, and the number of grace
 * days.
 */
package com.dorrorio.data.remote.dto.account

import com.google.gson.annotations.SerializedName

data class AccountDeletionMetaDto(
    @SerializedName("requests_enabled")
    val requestsEnabled: Boolean = true,
    @SerializedName("grace_days")
    val graceDays: Int = 30
)
