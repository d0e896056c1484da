/*
 * Holds flags, a cooldown count and an optional URL for email verification.
 */
package com.dorrorio.tv.startup

data class TvEmailVerifyState(
    val isSending: Boolean = false,
    val cooldownSeconds: Int = 0,
    val isChecking: Boolean = false,
    val stillPending: Boolean = false,
    val verifyUrl: String? = null,
)
