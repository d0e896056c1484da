/*
 * Loads the signed-in user's profile into uiState and performs sign-out for the TV profile screen.
 * load() first publishes Loading, then either reports SignedOut without a network call or fetches
 * the current user and that user's profile, ending in Success or Error. logout() is guarded by
 * isLoggingOut, tries the server call, then clears the local tokens and the session, and finally
 * sets loggedOut. All state is exposed as read-only StateFlows for the screen to collect.
 */
package com.dorrorio.tv.profile

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.AuthRepository
import app.core.TokenManager
import com.dorrorio.tv.session.TvUserSession
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class TvProfileViewModel(
    private val authRepository: AuthRepository,
    private val tokenManager: TokenManager,
    private val userSession: TvUserSession,
) : ViewModel() {

    /**
     * Starts as Loading, so the first collection shows the spinner before init's load completes.
     */
    private val _uiState = MutableStateFlow<TvProfileUiState>(TvProfileUiState.Loading)
    val uiState: StateFlow<TvProfileUiState> = _uiState.asStateFlow()

    /**
     * Loading starts as soon as the ViewModel is created; the screen calls load() again for retry.
     */
    init { load() }

    fun load() {
        // Set before the coroutine launches, so a retry shows the spinner at once.
        _uiState.value = TvProfileUiState.Loading
        viewModelScope.launch {
            if (!userSession.isLoggedIn()) {
                _uiState.value = TvProfileUiState.SignedOut
                return@launch
            }
            // A failure in either call, including getCurrentUser, ends in Error.
            runCatching {
                val me = authRepository.getCurrentUser()
                authRepository.fetchProfile(me.id)
            }
                .onSuccess { _uiState.value = TvProfileUiState.Success(it) }
                .onFailure {
                    Log.e(TAG, "Failed to load TV profile", it)
                    _uiState.value = TvProfileUiState.Error
                }
        }
    }

    /**
     * Only ever set to true in this class, so after a logout it stays true for the life of this
     * ViewModel.
     */
    private val _loggedOut = MutableStateFlow(false)
    val loggedOut: StateFlow<Boolean> = _loggedOut.asStateFlow()

    private val _isLoggingOut = MutableStateFlow(false)
    val isLoggingOut: StateFlow<Boolean> = _isLoggingOut.asStateFlow()

    /**
     * Signs the user out: tells the backend, then clears the local tokens
     * and session. Local state is always cleared, even if the server call
     * fails. The UI observes [loggedOut] to react once sign-out is done.
     */
    fun logout() {
        // Calls made while a logout is already in progress return at once.
        if (_isLoggingOut.value) return
        _isLoggingOut.value = true
        viewModelScope.launch {
            runCatching { authRepository.logout() }
                .onFailure { Log.w(TAG, "Server logout failed; clearing local session anyway", it) }
            // Both calls share one runCatching, so if deleteTokens throws, refreshCache is
            // skipped.
            runCatching {
                tokenManager.deleteTokens()
                tokenManager.refreshCache()
            }
                .onFailure { Log.e(TAG, "Failed to clear local session", it) }
            // Runs whatever the outcome of the two earlier steps.
            userSession.clear()
            // loggedOut turns true before the progress flag clears, so the screen reacts to
            // sign-out while the overlay is still up.
            _loggedOut.value = true
            _isLoggingOut.value = false
        }
    }

    private companion object {
        const val TAG = "TvProfileVM"
    }
}
