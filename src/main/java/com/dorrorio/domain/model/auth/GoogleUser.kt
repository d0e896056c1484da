/*
 * Google account data; only serverAuthCode may be null.
 */
package com.dorrorio.domain.model.auth

data class GoogleUser(
    val id: String,
    val idToken: String,
    val displayName: String,
    val email: String,
    val photoUrl: String,
    val serverAuthCode: String?
)
