/*
 * Deletion request record whose snake_case JSON keys map to camelCase properties through
 * SerializedName.
 */
package com.dorrorio.data.remote.dto.account

import com.google.gson.annotations.SerializedName

/**
 * requestedAt and purgeAfter stay as nullable strings, and nothing here parses them into dates.
 */
data class AccountDeletionRequestDto(
    val id: Long,
    val status: String,
    @SerializedName("requested_at")
    val requestedAt: String?,
    @SerializedName("purge_after")
    val purgeAfter: String?,
    @SerializedName("rejection_reason")
    val rejectionReason: String?
)
