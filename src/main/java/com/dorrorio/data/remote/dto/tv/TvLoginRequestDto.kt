/*
 * Holds the Gson-mapped device code, user code, QR payload, verification URI, expiry and interval
 * for a TV login.
 */
package com.dorrorio.data.remote.dto.tv

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so absent JSON keys simply stay null.
 */
data class TvLoginRequestDto(
    @SerializedName("device_code") val deviceCode: String?,
    @SerializedName("user_code") val userCode: String?,
    @SerializedName("qr_payload") val qrPayload: String?,
    @SerializedName("verification_uri") val verificationUri: String?,
    @SerializedName("expires_in") val expiresIn: Int?,
    @SerializedName("interval") val interval: Int?
)
