/*
 * Single-field payload that holds one confirmation string and has no Gson name mapping.
 */
package com.dorrorio.data.remote.dto.account

data class AccountDeletionConfirmationDto(
    val confirmation: String
)
