package com.dorrorio.data.remote.dto.auth

/**
 * DTO for sending email token request
 */
data class SendEmailTokenRequest(
    val email: String
)
