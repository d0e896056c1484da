/*
 * Email token state; the defaults mean no active token and no resend wait.
 */
package com.dorrorio.domain.model.auth

data class EmailTokenStatus(
    val hasActiveToken: Boolean = false,
    val resendInSeconds: Int = 0,
    val expiresInSeconds: Int? = null,
)
