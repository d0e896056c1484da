/*
 * Gson reply of a TV login poll. Every field is nullable: status, access and refresh tokens,
 * expires_in, type and max_devices.
 */
package com.dorrorio.data.remote.dto.tv

import com.google.gson.annotations.SerializedName

data class TvLoginPollDto(
    @SerializedName("status") val status: String?,
    @SerializedName("access_token") val accessToken: String?,
    @SerializedName("refresh_token") val refreshToken: String?,
    @SerializedName("expires_in") val expiresIn: Int?,
    @SerializedName("type") val type: String?,
    @SerializedName("max_devices") val maxDevices: Int?,
)
