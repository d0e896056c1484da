package com.dorrorio.tv.settings

import com.dorrorio.domain.model.device.Device

/** States of the devices screen. */
sealed interface TvDevicesUiState {
    /** There is no signed-in user, so there is nothing to show. */
    data object SignedOut : TvDevicesUiState
    /**
     * This is the view model's starting value until the first load settles.
     */
    data object Loading : TvDevicesUiState
    data object Error : TvDevicesUiState
    /**
     * An empty list is still Success, for example after the last device is revoked.
     */
    data class Success(val devices: List<Device>) : TvDevicesUiState
}
