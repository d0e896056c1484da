package com.dorrorio.tv.auth

/**
 * Transient UI state for the auth screen: feedback messages plus the flags that drive inline
 * follow-up UI.
 */
internal data class TvAuthUiState(
    val isSubmitting: Boolean = false,
    val error: TvAuthMessage? = null,
    val info: String? = null,
    /** Prompts the user to sign in with Google. */
    val showGoogleLinkPrompt: Boolean = false,
    /** The account reached its connected-device limit. */
    val deviceLimitReached: Boolean = false,
    /** Email used for the reset-code step; non-null once a reset has been requested. */
    val resetEmail: String? = null,
    /** A password was just set via the reset-password flow. */
    val passwordUpdated: Boolean = false,
)
