/*
 * Exposes the TV shell's state as eagerly shared StateFlows built from the token manager, app
 * config and viewer grant store, each seeded with the current synchronous value so readers have a
 * value before the first emission. A collector started in init loads the account whenever login
 * turns true and sets it to null when it turns false. logout() asks the server to log out, then
 * deletes the local tokens, then clears the user session and viewer grants, and only then raises
 * loggedOut. A failure in either of the first two steps is logged and does not stop the later
 * steps.
 */
package com.dorrorio.tv.shell

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorrorio.domain.model.profile.ViewerProfile
import com.dorrorio.domain.model.user.User
import com.dorrorio.tv.session.TvUserSession
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import app.core.AppConfigManager
import app.core.AuthRepository
import app.core.TokenManager
import app.core.ViewerGrantStore

/** Shell state for the TV app: login status, branding, account and selected profile; also handles logout. */
class TvShellViewModel(
    private val authRepository: AuthRepository,
    private val tokenManager: TokenManager,
    private val userSession: TvUserSession,
    private val viewerSessionStore: ViewerGrantStore,
    appConfigManager: AppConfigManager,
) : ViewModel() {
    private val _loggedOut = MutableStateFlow(false)
    val loggedOut: StateFlow<Boolean> = _loggedOut.asStateFlow()
    val isLoggedIn: StateFlow<Boolean> =
        tokenManager.isLoggedInFlow.stateIn(viewModelScope, SharingStarted.Eagerly, tokenManager.isLoggedIn())
    val scheduleEnabled: StateFlow<Boolean> = appConfigManager.configFlow
        .map { config -> config.content.scheduleEnabled }
        .stateIn(viewModelScope, SharingStarted.Eagerly, appConfigManager.config.content.scheduleEnabled)
    /**
     * Null, empty and whitespace-only URLs all become null, so consumers only need a null check.
     */
    val appLogoUrl: StateFlow<String?> = appConfigManager.configFlow
        .map { config -> config.branding.appLogoUrl.takeUnless { it.isNullOrBlank() } }
        .stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            appConfigManager.config.branding.appLogoUrl.takeUnless { it.isNullOrBlank() },
        )
    private val _isLoggingOut = MutableStateFlow(false)
    val isLoggingOut: StateFlow<Boolean> = _isLoggingOut.asStateFlow()
    private val _user = MutableStateFlow<User?>(null)
    val user: StateFlow<User?> = _user.asStateFlow()
    val selectedProfile: StateFlow<ViewerProfile?> = viewerSessionStore.session
        .map { session -> session?.profile }
        .stateIn(viewModelScope, SharingStarted.Eagerly, viewerSessionStore.getSession()?.profile)
    init {
        viewModelScope.launch {
            tokenManager.isLoggedInFlow.collect { loggedIn ->
                _user.value =
                    if (!loggedIn) {
                        null
                    } else {
                        // A failed lookup sets the user to null instead of keeping the previous
                        // account.
                        runCatching { authRepository.getCurrentUser() }
                            .onFailure { Log.w(TAG, "Failed to load the shell's account info", it) }
                            .getOrNull()
                    }
            }
        }
    }

    fun logout() {
        // The flag is set before launching, so a repeated call during an in-flight logout returns
        // at once.
        if (_isLoggingOut.value) return
        _isLoggingOut.value = true
        viewModelScope.launch {
            runCatching { authRepository.logout() }
                .onFailure { Log.w(TAG, "Server logout failed; clearing local session anyway", it) }
            runCatching {
                tokenManager.deleteTokens()
                tokenManager.refreshCache()
            }.onFailure { Log.e(TAG, "Failed to clear local session", it) }
            // This runs even if the server or token steps failed, because runCatching absorbs
            // their exceptions.
            userSession.clear()
            viewerSessionStore.clear()
            // This is set last and never reset here, so observers see it only after all local
            // state is cleared.
            _loggedOut.value = true
            _isLoggingOut.value = false
        }
    }

    private companion object { const val TAG = "TvShellVM" }
}
