package com.dorrorio.tv.auth

import com.dorrorio.domain.model.tv.TvLoginSession

/**
 * A login attempt begins in Loading and shows ShowingCode while polling. Approved, DeviceLimit,
 * Expired and Error each end it.
 */
sealed interface TvLoginUiState {

    // Initial requestCode call in flight.
    data object Loading : TvLoginUiState

    // We have a code and polling is running.
    data class ShowingCode(val session: TvLoginSession) : TvLoginUiState

    // Authorization approved.
    data object Approved : TvLoginUiState

    // The server reported that the device limit was reached.
    data class DeviceLimit(val maxDevices: Int?) : TvLoginUiState

    // Code expired or the backend reported a terminal poll result.
    data object Expired : TvLoginUiState

    // The initial requestCode call failed or returned no device code.
    data object Error : TvLoginUiState
}
