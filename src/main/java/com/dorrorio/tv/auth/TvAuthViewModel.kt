/*
 * Runs TV sign-in, registration, Google sign-in and linking, and password reset, and publishes
 * every outcome through one observable UI state. Each request cancels the one still running
 * through the shared job, replaces the state with a fresh submitting state, calls the auth
 * repository, then folds success or failure back into state fields. A login that returns a token
 * saves it and refreshes the token cache and the user session. Failures are sorted by HTTP status
 * into a Google link prompt, a device-limit flag, a credentials error or the server's own message.
 * The UI resets one-shot flags through the handler methods once it has reacted.
 */
package com.dorrorio.tv.auth

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorrorio.domain.model.auth.Login
import com.dorrorio.domain.model.auth.LoginIdentifierValidator
import com.dorrorio.tv.R
import com.dorrorio.tv.session.TvUserSession
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import retrofit2.HttpException
import app.core.ApiError
import app.core.ApiErrorParser
import app.core.AuthRepository
import app.core.HttpStatus
import app.core.TokenManager

class TvAuthViewModel(
    private val authRepository: AuthRepository,
    private val tokenManager: TokenManager,
    private val userSession: TvUserSession
) : ViewModel() {
    /**
     * Each request overwrites this with a new TvAuthUiState(isSubmitting = true), so flags and
     * messages from an earlier request never carry over.
     */
    private val _uiState = MutableStateFlow(TvAuthUiState())
    internal val uiState: StateFlow<TvAuthUiState> = _uiState.asStateFlow()

    /**
     * Holds only the latest request; cancelling it first keeps a slow older response from
     * overwriting the state of a newer one.
     */
    private var job: Job? = null

    fun signIn(login: String, password: String) {
        if (login.isBlank() || password.isBlank()) {
            showError(TvAuthMessage.Res(R.string.tv_manual_login_error_empty))
            return
        }

        // A non-null result from the validator means the login was rejected.
        if (LoginIdentifierValidator.validate(login) != null) {
            showError(TvAuthMessage.Res(com.playcine.smart.R.string.invalid_login_identifier))
            return
        }

        launchAuth {
            authRepository.signIn(login, password)
        }
    }

    fun register(name: String, email: String, password: String) {
        launchAuth {
            // Name and email are trimmed, but the password is sent exactly as typed.
            authRepository.register(name.trim(), email.trim(), password)
        }
    }

    fun signInWithGoogle(authorizationCode: String) {
        launchAuth {
            authRepository.signInWithGoogle(authorizationCode)
        }
    }

    fun linkWithGoogle(authorizationCode: String) {
        // Hides the prompt at once, before the new request starts.
        _uiState.update { it.copy(showGoogleLinkPrompt = false) }

        launchAuth {
            authRepository.linkWithGoogle(authorizationCode)
        }
    }

    fun sendResetCode(email: String) {
        val trimmed = email.trim()
        job?.cancel()
        job = viewModelScope.launch {
            // On success the trimmed email goes into resetEmail for the next screen and stays
            // there until onResetEmailHandled clears it.
            _uiState.value = TvAuthUiState(isSubmitting = true)
            runCatching {
                authRepository.sendResetCode(trimmed)
            }.onSuccess { message ->
                _uiState.update { it.copy(isSubmitting = false, info = message, resetEmail = trimmed) }
            }.onFailure { error ->
                onRequestFailed("Reset code request failed", error)
            }
        }
    }

    fun resetPassword(code: String, email: String, password: String, confirmPassword: String) {
        job?.cancel()
        job = viewModelScope.launch {
            // Only the code is trimmed here; passwordUpdated stays true until
            // onPasswordUpdateHandled resets it.
            _uiState.value = TvAuthUiState(isSubmitting = true)
            runCatching {
                authRepository.resetPassword(
                    code.trim(),
                    email,
                    password,
                    confirmPassword
                )
            }.onSuccess { message ->
                _uiState.update { it.copy(isSubmitting = false, info = message, passwordUpdated = true) }
            }.onFailure { error ->
                onRequestFailed("Password update failed", error)
            }
        }
    }

    /**
     * Clears only the spinner; errors and info shown earlier are left in place.
     */
    fun onGoogleSignInAborted() {
        _uiState.update { it.copy(isSubmitting = false) }
    }

    fun onPasswordUpdateHandled() {
        _uiState.update { it.copy(passwordUpdated = false) }
    }

    fun onResetEmailHandled() {
        _uiState.update { it.copy(resetEmail = null) }
    }

    fun dismissDeviceLimit() {
        _uiState.update { it.copy(deviceLimitReached = false) }
    }

    fun dismissGoogleLinkPrompt() {
        _uiState.update { it.copy(isSubmitting = false, showGoogleLinkPrompt = false) }
    }

    fun clearMessages() {
        _uiState.update { it.copy(error = null, info = null) }
    }

    private fun launchAuth(call: suspend () -> Login) {
        job?.cancel()
        job = viewModelScope.launch {
            _uiState.value = TvAuthUiState(isSubmitting = true)
            runCatching { call() }
                .onSuccess { authLogin ->
                    if (authLogin.accessToken.isNullOrBlank()) {
                        showError(TvAuthMessage.Res(R.string.tv_manual_login_error_credentials))
                        return@onSuccess
                    }

                    // If saving fails, the error is only logged, and the cache and session refresh
                    // below still run.
                    runCatching { tokenManager.saveTokens(authLogin) }
                        .onFailure { Log.e(TAG, "Failed to persist TV token", it) }
                    tokenManager.refreshCache()
                    userSession.refreshAsync()
                    _uiState.update { it.copy(isSubmitting = false) }
                }
                .onFailure { error ->
                    if (error is CancellationException) throw error
                    onRequestFailed("Authentication failed", error)
                }
        }
    }

    private fun onRequestFailed(logMessage: String, error: Throwable) {
        Log.e(TAG, logMessage, error)

        // Checks run in order: 409 opens the link prompt; 403 sets the device-limit flag only when
        // the body code matches, and any other 403 falls through to the message path.
        if (ApiErrorParser.isHttpStatus(error, HttpStatus.Conflict)) {
            _uiState.update { it.copy(isSubmitting = false, showGoogleLinkPrompt = true) }
            return
        }

        if (ApiErrorParser.isHttpStatus(error, HttpStatus.Forbidden) && isHttpErrorCode(error, "DEVICE_LIMIT_REACHED")) {
            _uiState.update { it.copy(isSubmitting = false, deviceLimitReached = true) }
            return
        }

        if (ApiErrorParser.isHttpStatus(error, HttpStatus.Unauthorized)) {
            showError(TvAuthMessage.Res(R.string.tv_manual_login_error_credentials))
            return
        }

        // If the parser throws or returns a blank string, the generic error string is shown
        // instead.
        val message = runCatching { ApiErrorParser.getErrorMessage(error) }
            .getOrNull()
            ?.takeIf { it.isNotBlank() }

        showError(message?.let { TvAuthMessage.Raw(it) } ?: TvAuthMessage.Res(R.string.tv_manual_login_error_generic))
    }

    private fun showError(message: TvAuthMessage) {
        // Clears info so an error and an info message never show together.
        _uiState.update { it.copy(isSubmitting = false, error = message, info = null) }
    }

    // Compares the error code from the JSON error body of an HTTP error with the given code.
    private fun isHttpErrorCode(error: Throwable, code: String): Boolean {
        val httpException = (error as? HttpException) ?: return false
        // Peeked, not consumed, so the message path below can still read the body.
        val body = httpException.response()?.errorBody()?.source()?.peek()?.readUtf8()
        if (body.isNullOrBlank()) return false

        val parsed = runCatching {
            ApiErrorParser.gson.fromJson(body, ApiError::class.java)
        }.getOrNull()

        // The code field wins over the error field, so {"error":"DEVICE_LIMIT_REACHED"} with no
        // code still matches.
        val parsedCode = parsed?.code ?: parsed?.error
        return parsedCode == code
    }

    private companion object {
        const val TAG = "TvAuthViewModel"
    }
}
