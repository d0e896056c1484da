package com.dorrorio.tv

import android.content.Context
import android.util.Base64
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorrorio.domain.model.settings.AppConfigData
import com.dorrorio.domain.model.startup.AndroidStartupPlatform
import com.dorrorio.domain.model.startup.AndroidStartupState
import com.dorrorio.tv.session.TvUserSession
import com.dorrorio.tv.startup.TvStartupState
import dagger.hilt.android.qualifiers.ApplicationContext
import app.core.AppConfigManager
import app.core.DeviceIds
import app.core.StartupController
import app.core.TokenManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Root view-model for the TV app. Resolves the startup gate (signature →
 * settings → maintenance → session) and exposes the resulting [TvStartupState].
 */
class TvRootViewModel(
    private val tokenManager: TokenManager,
    private val appConfigManager: AppConfigManager,
    private val userSession: TvUserSession,
    private val startupCoordinator: StartupController,
    @ApplicationContext private val context: Context,
) : ViewModel() {

    private val _startup = MutableStateFlow<TvStartupState>(TvStartupState.Loading)
    val startup: StateFlow<TvStartupState> = 
        _startup.asStateFlow()
    
    /** 0-based loading step index. */
    private val _loadingStep = MutableStateFlow(0)
    val loadingStep: StateFlow<Int> = 
        _loadingStep.asStateFlow()

    /**
     * Reactive view of the cached auth security settings.
     */
    val authSecurity = 
        appConfigManager.configFlow.map { it.authSecurity }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = appConfigManager.config.authSecurity,
    )
    
    val isLoggedIn = 
        userSession.isLoggedInFlow.stateIn(
        scope   = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = userSession.isLoggedInNow(),
    )

    /** The settings of the last startup run — reused to recompute after an update "Later". */
    private var lastSettings: AppConfigData? = null
    
    private var startupJob: Job? = null

    /**
     * Startup begins as soon as the view-model is created.
     */
    init {
        resolve()
    }

    /**
     * Runs the startup gate. While a run is still active, asks the
     * [StartupController] to replay instead of starting another one.
     */
    fun resolve() {
        // A second run would race the first to write the startup state, so while one is active the
        // controller is asked to replay instead.
        if (startupJob?.isActive == true) {
            startupCoordinator.replayRequests.trySend(Unit)
            return
        }
        _startup.value   = TvStartupState.Loading
        _loadingStep.value = 0
        startupJob = viewModelScope.launch {
            // If reading or encoding the device id throws, null is passed in its place. A null
            // result ends the run and keeps the Rejected or Retryable state already set by
            // onState; lastSettings is left unchanged.
            val data = startupCoordinator.runStartup(
                protectedDeviceId = runCatching { Base64.encodeToString(DeviceIds.deviceId(context), Base64.NO_WRAP) }.getOrNull(),
                platform          = AndroidStartupPlatform.TV,
                cachedSettings    = ::cachedSettings,
                cacheSettings     = ::cacheSettings,
                onState           = StartupStateResolver(this@TvRootViewModel),
            ) ?: return@launch
            lastSettings = data
            _startup.value = decide(data)
        }
    }

    /** Progress of the startup run (called through [StartupStateResolver]). */
    fun onStartupState(state: AndroidStartupState) {
        when (state) {
            is AndroidStartupState.CheckingSignature -> {
                _loadingStep.value = 0
                _startup.value   = TvStartupState.Loading
            }
            AndroidStartupState.LoadingSettings -> {
                _loadingStep.value = 1
                _startup.value   = TvStartupState.Loading
            }
            AndroidStartupState.Rejected ->
                _startup.value = TvStartupState.SignatureRejected
            is AndroidStartupState.Retryable ->
                _startup.value = TvStartupState.Retryable(state.failure)
            is AndroidStartupState.Ready -> {
                // Ready only advances the step; the screen state is set afterwards by
                // decide().
                _loadingStep.value = 2
            }
        }
    }

    /**
     * The update screen's "Later" — re-runs the platform gates on the
     * last-fetched settings; without any, starts the startup gate over.
     */
    fun continuePastUpdate() {
        // With no settings from an earlier run, the full startup gate runs again.
        val data = lastSettings ?: return resolve()
        _startup.value = TvStartupState.Loading
        viewModelScope.launch {
            _startup.value = decide(data, skipUpdate = true)
        }
    }

    /** Website URL from the cached settings. */
    fun getWebsiteUrl(): String = appConfigManager.config.app.websiteUrl.orEmpty()

    /** Signs out locally: clears the local tokens and the user session. */
    fun logoutLocally() {
        viewModelScope.launch {
            // If deleteTokens throws, refreshCache is skipped; the failure is only logged and the
            // session is still cleared.
            runCatching {
                tokenManager.deleteTokens()
                tokenManager.refreshCache()
            }.onFailure { ex ->
                Log.e(TAG, "Failed to clear the local session", ex)
            }
            userSession.clear()
        }
    }

    /** Session expired: drop the user. */
    fun onSessionExpired() {
        viewModelScope.launch {
            // Only the user session is cleared; the stored tokens are not touched.
            userSession.clear()
        }
    }

    /**
     * Applies the platform gates to already fetched settings: maintenance,
     * then the session (ban, email verification), then the login gate and
     * the optional custom notice.
     */
    private suspend fun decide(
        data: AppConfigData,
        skipUpdate: Boolean = false,
    ): TvStartupState {
        val cfg = data.platform
        // Maintenance is checked first, so no token refresh or user load happens while it is on.
        if (cfg.maintenanceModeEnabled) return TvStartupState.Maintenance(cfg.maintenanceModeMessage)

        // A latest version newer than this build's offers the update (skipped after "Later").
        val latest = cfg.latestVersion?.split('.')?.map { it.trim().toIntOrNull() ?: 0 }
        val current = BuildConfig.VERSION_NAME.split('.').map { it.toIntOrNull() ?: 0 }
        val newer = latest != null && (0 until maxOf(latest.size, current.size))
            .map { (latest.getOrNull(it) ?: 0).compareTo(current.getOrNull(it) ?: 0) }.firstOrNull { it != 0 } == 1
        if (!skipUpdate && newer) {
            return TvStartupState.Update(cfg.updateTitle, cfg.releaseNotes, cfg.updateUrl, cfg.forceUpdate)
        }

        // Session: refresh the token cache, then load the user when logged in.
        tokenManager.refreshCache()
        val isLoggedIn = userSession.isLoggedIn()
        if (!isLoggedIn) {
            // Clearing here drops any stale user kept from an earlier session.
            userSession.clear()
        } else {
            userSession.warm()
            when (val user = userSession.refresh()) {
                null -> Unit // no user: fall through to the auth gate
                else -> {
                    // A ban outranks the email verification gate.
                    val ban = user.activeBan
                    // A ban is returned before the email check, even for an unverified user.
                    if (ban != null) return TvStartupState.Banned(user.username, ban)
                    // Email verification, as required by the auth settings.
                    if (data.authSecurity.emailVerificationRequired && !user.isVerified) {
                        return TvStartupState.EmailVerification(user.email)
                    }
                }
            }
        }
        // This uses the token check from above, not the refresh result. A logged-in user whose
        // refresh returns null still goes to "home"; with login disabled, a logged-out user also
        // goes to "home".
        val destination =
            if (data.authSecurity.loginEnabled && !isLoggedIn) "login"
            else "home"
        val message = cfg.customMessage
        // A null, blank or disabled custom message falls through to Ready with the same
        // destination.
        val notice = message?.takeIf { cfg.enableCustomMessage && !it.isBlank() }
        if (notice != null) return TvStartupState.Notice(cfg.messageTitle, notice, destination)

        return TvStartupState.Ready(destination)
    }

    // -------------------------------------------------------------------
    // Settings cache
    // -------------------------------------------------------------------

    private suspend fun cachedSettings(): AppConfigData? = runCatching {
        appConfigManager.refresh()
        // A value equal to a default-constructed AppConfigData counts as no cache and yields null,
        // as does any exception.
        appConfigManager.config.takeIf { it != AppConfigData() }
    }.onFailure { ex ->
        Log.w(TAG, "Could not read the cached TV settings", ex)
    }.getOrNull()

    private suspend fun cacheSettings(settings: AppConfigData) {
        // A failed save is only logged, so startup still goes on with the fetched settings.
        runCatching { appConfigManager.save(settings) }
            .onFailure { ex -> Log.w(TAG, "Failed to cache the TV platform settings", ex) }
    }

    private companion object {
        const val TAG = "TvRootViewModel"
    }
}
