/*
 * Gson-mapped login response carrying tokens, expiry, status, message, type and per-field error
 * lists; every property defaults to null, and expiresIn arrives as a String rather than a number.
 */
package com.dorrorio.domain.model.auth

import com.google.gson.annotations.SerializedName

data class Login(
    @SerializedName("access_token")
    var accessToken: String? = null,
    @SerializedName("refresh_token")
    var refreshToken: String? = null,
    @SerializedName("expires_in")
    var expiresIn: String? = null,
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("errors")
    val errors: Map<String, List<String>>? = null,
)
