package com.dorrorio.domain.model.subscription

/**
 * Both flags default to false, so neither holds unless set.
 */
data class Gateway(
    val key: String,
    val label: String,
    val isDefault: Boolean = false,
    /** True when the app confirms the open payment from the handle it already holds. */
    val clientConfirmable: Boolean = false,
    /** Optional instructions for this gateway. */
    val instructions: String? = null,
)
