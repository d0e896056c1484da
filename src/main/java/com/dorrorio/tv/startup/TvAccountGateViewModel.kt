package com.dorrorio.tv.startup

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorrorio.tv.session.TvUserSession
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.core.AppConfigManager
import app.core.AuthRepository
import app.core.TokenManager

/**
 * Backs the account gate for a signed-in user whose e-mail address is not verified yet:
 * resending the verification e-mail, re-checking the account and logging out.
 */
class TvAccountGateViewModel(
    private val authRepository: AuthRepository,
    private val tokenManager: TokenManager,
    private val userSession: TvUserSession,
    appConfigManager: AppConfigManager,
) : ViewModel() {

    private val _loggedOut = MutableStateFlow(false)
    val loggedOut: StateFlow<Boolean> = _loggedOut.asStateFlow()

    /** True while a logout is in flight. */
    private val _isLoggingOut = MutableStateFlow(false)
    val isLoggingOut: StateFlow<Boolean> = _isLoggingOut.asStateFlow()

    /** Becomes true once a re-check reports the account as verified. */
    private val _verified = MutableStateFlow(false)
    val verified: StateFlow<Boolean> = _verified.asStateFlow()

    private val _emailState = MutableStateFlow(TvEmailVerifyState())
    val emailState: StateFlow<TvEmailVerifyState> = _emailState.asStateFlow()

    private var cooldownJob: Job? = null

    init {
        viewModelScope.launch {
            // A blank website URL falls back to the support URL, and null if both are blank.
            appConfigManager.configFlow.map { it.app }.distinctUntilChanged().collect { app ->
                val helpUrl = app.websiteUrl?.takeIf { it.isNotBlank() }
                    ?: app.supportUrl?.takeIf { it.isNotBlank() }
                _emailState.update { it.copy(verifyUrl = helpUrl) }
            }
        }
    }

    /**
     * Best-effort server logout followed by an unconditional local wipe, surfaced through
     * [loggedOut].
     */
    fun logout() {
        // The flag is set before the coroutine starts, so a second tap during a logout returns
        // here instead of starting another one.
        if (_isLoggingOut.value) return
        _isLoggingOut.value = true

        viewModelScope.launch {
            runCatching { authRepository.logout() }
                .onFailure { Log.w(TAG, "Server logout failed; clearing local session anyway", it) }

            runCatching {
                tokenManager.deleteTokens()
                tokenManager.refreshCache()
            }.onFailure { Log.e(TAG, "Failed to clear local session", it) }

            // This runs even if both the server call and the token wipe failed, so the user always
            // ends up logged out locally.
            userSession.clear()
            _loggedOut.value = true
            _isLoggingOut.value = false
        }
    }

    /** Re-fetches the account info; a verified account is surfaced through [verified]. */
    fun recheck() {
        if (_emailState.value.isChecking) return
        viewModelScope.launch {
            // Clears any earlier "still unverified" result so it is not shown while the new check
            // runs.
            _emailState.update { it.copy(isChecking = true, stillPending = false) }
            val user = runCatching { authRepository.getCurrentUser() }
                .onFailure { Log.w(TAG, "Re-check /auth/info failed", it) }
                .getOrNull()
            // A failed fetch gives a null user, which leaves stillPending false, so only a
            // confirmed unverified account shows the prompt.
            _emailState.update { it.copy(isChecking = false, stillPending = user?.isVerified == false) }
            if (user?.isVerified == true) _verified.value = true
        }
    }

    /** Requests a new verification e-mail, then starts the cooldown whether or not it succeeded. */
    fun resend() {
        // Blocks a resend while one is sending or while the cooldown runs.
        if (_emailState.value.isSending || _emailState.value.cooldownSeconds > 0) return
        viewModelScope.launch {
            _emailState.update { it.copy(isSending = true, stillPending = false) }
            runCatching { authRepository.resendVerificationEmail() }
                .onFailure { Log.w(TAG, "Resend of the verification token failed", it) }
            _emailState.update { it.copy(isSending = false) }
            startCooldown(DEFAULT_COOLDOWN_SECONDS)
        }
    }

    /** Counts [seconds] down once per second in the e-mail state, replacing any running countdown. */
    private fun startCooldown(seconds: Int) {
        // Cancelling first keeps two countdowns from writing to cooldownSeconds at once.
        cooldownJob?.cancel()
        cooldownJob = viewModelScope.launch {
            // With 120 seconds, the state shows 120 down to 1, one per second, then 0 after about
            // two minutes.
            for (i in seconds downTo 1) {
                _emailState.update { it.copy(cooldownSeconds = i) }
                delay(1_000L)
            }
            _emailState.update { it.copy(cooldownSeconds = 0) }
        }
    }

    private companion object {
        const val TAG = "TvAccountGateVM"

        const val DEFAULT_COOLDOWN_SECONDS = 120
    }
}
