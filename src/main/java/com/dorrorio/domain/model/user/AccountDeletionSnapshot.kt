/*
 * Pairs a possibly absent deletion request with whether requests are enabled and the grace days.
 */
package com.dorrorio.domain.model.user

data class AccountDeletionSnapshot(
    val request: AccountDeletionRequest?,
    val requestsEnabled: Boolean,
    val graceDays: Int
)
