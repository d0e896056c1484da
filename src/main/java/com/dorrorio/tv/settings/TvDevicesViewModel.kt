package com.dorrorio.tv.settings

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.core.DeviceRepository
import app.core.DeviceSession
import app.core.TokenManager

/**
 * Backs the devices screen: the list of the user's signed-in devices and the ability to revoke one.
 */
class TvDevicesViewModel(
    private val deviceRepository: DeviceRepository,
    private val tokenManager: TokenManager,
) : ViewModel() {

    /**
     * This is replaced at once by the load in init, either with SignedOut or with the fetch
     * result.
     */
    private val _uiState = MutableStateFlow<TvDevicesUiState>(TvDevicesUiState.Loading)
    val uiState: StateFlow<TvDevicesUiState> = _uiState.asStateFlow()

    /** The id of the device currently being revoked, or null. */
    private val _revokingId = MutableStateFlow<Int?>(null)
    val revokingId: StateFlow<Int?> = _revokingId.asStateFlow()

    init {
        load()
    }

    fun load() {
        // Sign-in is checked on every call, so a signed-out user gets SignedOut without a network
        // request, unless a reached device limit left a recovery token to free a slot with.
        if (!tokenManager.isLoggedIn() && DeviceSession.INSTANCE.recoveryToken == null) {
            _uiState.value = TvDevicesUiState.SignedOut
            return
        }
        _uiState.value = TvDevicesUiState.Loading
        viewModelScope.launch {
            // The fetch runs on the IO dispatcher, and any exception it throws ends in Error
            // rather than a crash.
            runCatching { withContext(Dispatchers.IO) { deviceRepository.getDevices() } }
                .onSuccess { _uiState.value = TvDevicesUiState.Success(it) }
                .onFailure {
                    Log.e(TAG, "Failed to load devices", it)
                    _uiState.value = TvDevicesUiState.Error
                }
        }
    }

    /**
     * Revokes the device [deviceId] and, on success, drops it from the list. One revoke at a time:
     * a call while another is in flight is ignored.
     */
    fun revoke(deviceId: Int) {
        // A non-null value means a revoke is running, and the UI can read it to mark that row as
        // busy.
        if (_revokingId.value != null) return
        viewModelScope.launch {
            _revokingId.value = deviceId
            runCatching {
                withContext(Dispatchers.IO) { deviceRepository.revokeDevice(deviceId) }
            }
                .onSuccess {
                    (_uiState.value as? TvDevicesUiState.Success)?.let { success ->
                        _uiState.value = success.copy(
                            devices = success.devices.filterNot { it.id == deviceId },
                        )
                    }
                }
                .onFailure { Log.e(TAG, "Failed to revoke device $deviceId", it) }
            // This is cleared after both success and failure, so a later revoke can start, and a
            // failed one leaves the list unchanged.
            _revokingId.value = null
        }
    }

    private companion object {
        const val TAG = "TvDevicesVM"
    }
}
