/*
 * Runs a TV device-code login: requestCode fetches a session, the UI shows its code, and a
 * coroutine calls pollCode until a terminal result arrives or the session's deadline passes.
 * Progress is published only through uiState. Construction calls start, so the code request begins
 * as soon as the view model exists. Only one session's polling runs at a time, because start
 * cancels the previous job before launching a new one.
 */
package com.dorrorio.tv.auth

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.TokenManager
import app.core.TvLoginRepository
import com.dorrorio.domain.model.tv.TvLoginPollResult
import com.dorrorio.tv.session.TvUserSession
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class TvLoginViewModel(
    private val tvLoginRepository: TvLoginRepository,
    private val tokenManager: TokenManager,
    private val userSession: TvUserSession,
) : ViewModel() {
    private companion object {
        const val TAG = "TvLoginViewModel"
        // Lower bound for the poll interval, in seconds.
        const val MIN_INTERVAL_SECONDS = 3
    }

    /**
     * Starts at Loading. A run that is not cancelled ends in Error, Approved, DeviceLimit or
     * Expired, and the last three are reached only after ShowingCode.
     */
    private val _uiState = MutableStateFlow<TvLoginUiState>(TvLoginUiState.Loading)
    val uiState: StateFlow<TvLoginUiState> = _uiState.asStateFlow()

    /**
     * Kept so that start can cancel the previous session. viewModelScope also cancels it when the
     * view model is cleared.
     */
    private var pollJob: Job? = null

    init {
        start()
    }

    // Cancels any running poll and starts a fresh login session.
    fun start() {
        pollJob?.cancel()
        pollJob = viewModelScope.launch {
            _uiState.value = TvLoginUiState.Loading

            val session = try {
                tvLoginRepository.requestCode()
            } catch (e: CancellationException) {
                throw e
            } catch (t: Throwable) {
                null
            }
            if (session == null || session.deviceCode.isBlank()) {
                _uiState.value = TvLoginUiState.Error
                return@launch
            }

            _uiState.value = TvLoginUiState.ShowingCode(session)

            // The server interval is floored at MIN_INTERVAL_SECONDS. For example, 1 becomes 3000
            // ms, while 5 stays 5000 ms.
            val intervalMs = session.intervalSeconds
                .coerceAtLeast(MIN_INTERVAL_SECONDS)
                .toLong() * 1000L
            // The time check happens before the delay, so one poll can land after the deadline.
            // With a 600 s expiry and a 5 s interval, the check at 598 s passes and the poll runs
            // at 603 s.
            val deadline = System.currentTimeMillis() +
                session.expiresInSeconds.toLong() * 1000L

            while (isActive && System.currentTimeMillis() < deadline) {
                // Waiting first means the first poll runs one interval after the code is shown.
                delay(intervalMs)

                // A cancellation thrown inside pollCode also lands here as Pending. The loop then
                // sees isActive false and exits without changing state.
                val result = try {
                    tvLoginRepository.pollCode(session.deviceCode)
                } catch (t: Throwable) {
                    // A failed poll counts as pending; polling continues.
                    TvLoginPollResult.Pending
                }

                when (result) {
                    is TvLoginPollResult.Pending -> continue
                    is TvLoginPollResult.Approved -> {
                        // A failed save is only logged; the session is refreshed either way.
                        runCatching { tokenManager.saveTokens(result.login) }
                            .onFailure { t ->
                                Log.e(TAG, "Failed to persist TV token", t)
                            }
                        // These run even when saveTokens failed, so Approved is emitted
                        // regardless.
                        tokenManager.refreshCache()
                        userSession.refreshAsync()
                        _uiState.value = TvLoginUiState.Approved
                        return@launch
                    }
                    is TvLoginPollResult.DeviceLimit -> {
                        _uiState.value = TvLoginUiState.DeviceLimit(result.maxDevices)
                        return@launch
                    }
                    is TvLoginPollResult.Expired,
                    is TvLoginPollResult.Consumed,
                    is TvLoginPollResult.Invalid -> {
                        _uiState.value = TvLoginUiState.Expired
                        return@launch
                    }
                }
            }

            // Deadline exceeded without a terminal poll result. Code has
            // expired.
            if (isActive && _uiState.value is TvLoginUiState.ShowingCode) {
                _uiState.value = TvLoginUiState.Expired
            }
        }
    }

}
