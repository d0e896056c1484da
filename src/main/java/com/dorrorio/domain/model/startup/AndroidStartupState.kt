/*
 * Startup stages: a signature check with its attempt number, settings loading, Ready with
 * AppConfigData, final rejection, or a retryable failure.
 */
package com.dorrorio.domain.model.startup

import com.dorrorio.domain.model.settings.AppConfigData

sealed interface AndroidStartupState {
    data class CheckingSignature(val attempt: Int) : AndroidStartupState
    data object LoadingSettings : AndroidStartupState
    data class Ready(val settings: AppConfigData) : AndroidStartupState
    data object Rejected : AndroidStartupState
    /**
     * Holds the failed step, a delay in milliseconds and the attempt number.
     */
    data class Retryable(
        val failure: AndroidStartupFailure,
        val retryInMillis: Long,
        val attempt: Int
    ) : AndroidStartupState
}
