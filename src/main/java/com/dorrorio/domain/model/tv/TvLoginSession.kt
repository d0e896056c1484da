/*
 * Holds a TV login session's codes, QR payload, and expiry and interval in seconds.
 */
package com.dorrorio.domain.model.tv

data class TvLoginSession(
    val deviceCode: String,
    val userCode: String,
    val qrPayload: String,
    val expiresInSeconds: Int,
    val intervalSeconds: Int
)
