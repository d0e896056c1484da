package com.dorrorio.tv.settings

import com.dorrorio.domain.model.user.AccountDeletionRequest

/** UI state for the account deletion dialog. */
data class TvAccountDeletionState(
    val request: AccountDeletionRequest? = null,
    val requestsEnabled: Boolean = true,
    val loading: Boolean = false,
    val failed: Boolean = false,
)
