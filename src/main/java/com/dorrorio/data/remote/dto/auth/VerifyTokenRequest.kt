/*
 * Request body that pairs an email address with a token for verification.
 */
package com.dorrorio.data.remote.dto.auth

data class VerifyTokenRequest(
    val email: String,
    val token: String
)
