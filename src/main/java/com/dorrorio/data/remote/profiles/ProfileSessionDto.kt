/*
 * Holds a session token and an expiry string that may be null.
 */
package com.dorrorio.data.remote.profiles

import com.google.gson.annotations.SerializedName

data class ProfileSessionDto(
    val token: String,
    @SerializedName("expires_at") val expiresAt: String?,
)
