/*
 * Holds one account deletion request, with its status and timestamps kept as raw strings.
 */
package com.dorrorio.domain.model.user

data class AccountDeletionRequest(
    val id: Long,
    val status: String,
    val requestedAt: String?,
    val purgeAfter: String?,
    val rejectionReason: String?
)
