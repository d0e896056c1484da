package com.dorrorio.tv.session

import android.util.Log
import app.core.AuthRepository
import app.core.TokenManager
import app.core.UserSessionManager
import com.dorrorio.domain.model.user.User
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * TV-facing account state backed by the shared token manager. `/auth/info` is read through the
 * repository; failures are logged rather than thrown.
 */
class TvUserSession(
    private val authRepository: AuthRepository,
    private val authManager: UserSessionManager,
    private val tokenManager: TokenManager,
    private val applicationScope: CoroutineScope,
) {
    val isLoggedInFlow = tokenManager.isLoggedInFlow

    suspend fun isLoggedIn(): Boolean {
        // Takes the flow's current value; if reading it throws, this falls back to the synchronous
        // check instead.
        return runCatching { tokenManager.isLoggedInFlow.first() }
            .getOrElse { tokenManager.isLoggedIn() }
    }

    fun isLoggedInNow(): Boolean = tokenManager.isLoggedIn()

    /** Reads the current user, persists it and returns it; null if it could not be read. */
    suspend fun refresh(): User? {
        // Any fetch failure returns null before anything is persisted.
        val user = runCatching { authRepository.getCurrentUser() }
            .onFailure { Log.w(TAG, "Could not read /auth/info", it) }
            .getOrNull()
            ?: return null
        // A failed save is only logged; the fetched user is still returned, so callers can get a
        // user that was never persisted.
        runCatching { authManager.updateUser(user) }
            .onFailure { Log.w(TAG, "Could not persist the TV user", it) }
        return user
    }

    /** Fire-and-forget [refresh] on the application scope. */
    fun refreshAsync() {
        // Runs on the application scope so it outlives the caller; the returned user is discarded.
        applicationScope.launch { refresh() }
    }

    /** Restores the cached user state; failures are only logged. */
    suspend fun warm() {
        runCatching { authManager.refreshUser() }
            .onFailure { Log.w(TAG, "Could not restore the cached TV user", it) }
    }

    suspend fun clear() {
        runCatching { authManager.clearSession() }
            .onFailure { Log.w(TAG, "Could not clear the persisted TV user", it) }
    }

    private companion object {
        const val TAG = "TvUserSession"
    }
}
