package com.dorrorio.data.remote.dto.auth

import com.google.gson.annotations.SerializedName

/**
 * DTO for email token status
 */
data class EmailTokenStatusDto(
    @SerializedName("token_exists")
    val tokenExists: Boolean? = null,
    
    @SerializedName("expires_in_seconds")
    val expiresInSeconds: Int? = null,
    
    @SerializedName("expires_in_minutes")
    val expiresInMinutes: Int? = null
)
