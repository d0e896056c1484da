/*
 * Envelope holding a success flag, an optional request record and optional metadata that defaults
 * to null.
 */
package com.dorrorio.data.remote.dto.account

data class AccountDeletionResponseDto(
    val success: Boolean,
    val data: AccountDeletionRequestDto?,
    val meta: AccountDeletionMetaDto? = null
)
