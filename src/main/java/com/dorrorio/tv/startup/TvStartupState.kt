/*
 * Models each possible outcome of the TV app's startup as one case of a sealed interface, so an
 * exhaustive when over a state must handle every case, from the Loading placeholder to Ready with
 * its route string.
 */
package com.dorrorio.tv.startup

import com.dorrorio.domain.model.startup.AndroidStartupFailure
import com.dorrorio.domain.model.user.ActiveBan

sealed interface TvStartupState {
    data object Loading : TvStartupState
    data class Maintenance(val message: String?) : TvStartupState
    data class Update(
        val title: String?,
        val message: String?,
        val updateUrl: String?,
        val forceUpdate: Boolean,
    ) : TvStartupState

    data class Notice(
        val title: String?,
        val message: String,
        val next: String,
    ) : TvStartupState

    data class EmailVerification(val email: String) : TvStartupState
    data class Banned(
        val username: String,
        val activeBan: ActiveBan?,
    ) : TvStartupState
    data object SignatureRejected : TvStartupState
    /**
     * Retryable wraps the domain startup failure itself, whereas Failed carries a TvStartupError
     * instead.
     */
    data class Retryable(val failure: AndroidStartupFailure) : TvStartupState
    data class Failed(val error: TvStartupError) : TvStartupState
    data class Ready(val route: String) : TvStartupState
}
