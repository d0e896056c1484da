package com.dorrorio.domain.model.subscription

/**
 * The effective limit for the current account and where it comes from ([source]).
 */
data class AccountEntitlementLimit(
    val effectiveLimit: Int,
    val source: String,
    val enabled: Boolean = true,
)
