package com.dorrorio.data.remote.dto.auth

import com.google.gson.annotations.SerializedName

/**
 * Active ban details for authenticated user.
 */
data class ActiveBanDto(
    @SerializedName("type")
    val type: BanTypeDto = BanTypeDto.Temporary,
    
    @SerializedName("reason")
    val reason: String? = null,
    
    @SerializedName("created_at")
    val createdAt: String? = null,
    
    @SerializedName("expires_at")
    val expiresAt: String? = null
)
