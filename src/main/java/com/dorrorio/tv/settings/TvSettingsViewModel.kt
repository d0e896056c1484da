/*
 * Backs the TV settings screen: it merges app preferences, player preferences, the episode sort
 * order, remote app config and sign-in state into one observable UI state, and writes each user
 * change back to the store it came from. Reads all flow through uiState, which only recomputes
 * while collected. Writes are fire-and-forget coroutines on viewModelScope, so the new value shows
 * up in uiState only after the store emits it. Account deletion runs as a separate state flow
 * driven by explicit actions, with a loading flag that keeps one action running at a time.
 */
package com.dorrorio.tv.settings

import app.core.AppConfigManager
import app.core.AuthRepository
import app.core.EpisodesSortPreference
import app.core.PlayerPreferencesRepository
import app.core.PlayerPreferencesRepositoryImpl
import app.core.PreferencesRepository
import app.core.PreferencesRepositoryImpl
import app.core.TokenManager
import app.core.TvAppTheme
import app.core.ViewerGrantStore
import com.dorrorio.domain.model.player.DecoderPriority
import com.dorrorio.domain.model.player.VideoAspect
import com.dorrorio.domain.model.preferences.ApplicationPreferences
import com.dorrorio.domain.model.preferences.EpisodesSortBy
import com.dorrorio.domain.model.preferences.PlayerSettingsData
import com.dorrorio.tv.ui.theme.toTvAppTheme
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

class TvSettingsViewModel(private val preferencesRepository: PreferencesRepository,
    private val playerPreferencesRepository: PlayerPreferencesRepository,
    private val episodesSortPreference: EpisodesSortPreference,
    appConfigManager: AppConfigManager,
    tokenManager: TokenManager,
    viewerSessionStore: ViewerGrantStore,
    private val authRepository: AuthRepository) : ViewModel() {

    /**
     * Holds the subset of remote config the screen needs; its data-class equality lets
     * distinctUntilChanged skip emissions when unrelated config fields change.
     */
    data class RemoteConfig(
        val deviceManagementEnabled: Boolean = false,
        val privacyPolicyUrl: String? = null,
        val supportUrl: String? = null,
    )

    /**
     * Seeded from the config snapshot current at construction, so requestsEnabled is known before
     * the first Load action replaces it.
     */
    private val _accountDeletion = MutableStateFlow(
        TvAccountDeletionState(
            requestsEnabled = appConfigManager.config.features.accountDeletionRequestsEnabled,
        ),
    )
    val accountDeletion: StateFlow<TvAccountDeletionState> = _accountDeletion.asStateFlow()

    /**
     * Blank URLs become null, so the UI can test for null alone, e.g. a supportUrl of "  " yields
     * null.
     */
    private val remoteConfig = appConfigManager.configFlow.map { app ->
        RemoteConfig(
            deviceManagementEnabled = app.authSecurity.deviceManagementEnabled,
            privacyPolicyUrl = app.app.privacyPolicyUrl?.takeIf { it.isNotBlank() },
            supportUrl = app.app.supportUrl?.takeIf { it.isNotBlank() },
        )
    }.distinctUntilChanged()

    // Account settings are only available to the main profile of a signed-in viewer.
    private val accountAccess = combine(
        tokenManager.isLoggedInFlow,
        viewerSessionStore.session,
    ) { hasSession, session ->
        hasSession && session != null && session.profile?.isMain == true
    }.distinctUntilChanged()

    /**
     * Recomputes whenever any of the five inputs emits. The cast requires the injected repository
     * to be PreferencesRepositoryImpl so its store state can be read directly. devicesAvailable
     * needs both the remote flag and account access, e.g. deviceManagementEnabled true with a
     * secondary profile gives false. WhileSubscribed(5000) keeps upstream collection alive for
     * five seconds after the last collector leaves, and collectors see the default
     * TvSettingsUiState until the first combined value arrives.
     */
    val uiState: StateFlow<TvSettingsUiState> = combine(
        (preferencesRepository as PreferencesRepositoryImpl).store.state,
        playerPreferencesRepository.playerSettings,
        episodesSortPreference.sortBy,
        remoteConfig,
        accountAccess,
    ) { prefs, playerPrefs, episodesSortBy, remote, canAccessAccount ->
        TvSettingsUiState(
            appTheme = prefs.display.themeType.toTvAppTheme(),
            amoled = prefs.display.useHighContrastDarkTheme,
            directPlayOverride = prefs.behavior.directPlayOverride,
            preferHighQuality = playerPrefs.preferHighQuality,
            preferredServerLanguage = prefs.behavior.preferredServerLanguage?.takeIf { it.isNotBlank() },
            showServerLanguageLabel = prefs.display.showServerLanguageLabel,
            episodesSortBy = episodesSortBy,
            hideThumbnails = prefs.display.shouldHideBackdrops,
            hideOverview = prefs.display.shouldHideOverview,
            autoMarkAsWatched = prefs.behavior.autoMarkAsWatchedEnabled,
            videoAspect = playerPrefs.videoAspect,
            autoplay = playerPrefs.autoplay,
            defaultSpeed = playerPrefs.defaultSpeed,
            decoderPriority = playerPrefs.decoderPriority,
            devicesAvailable = remote.deviceManagementEnabled && canAccessAccount,
            accountAvailable = canAccessAccount,
            privacyPolicyUrl = remote.privacyPolicyUrl,
            supportUrl = remote.supportUrl,
        )
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = TvSettingsUiState(),
    )

    /**
     * Applies transform to the current application preferences inside the store's
     * runWithProfileId; the lambda returns the transformed copy, and callers never wait for the
     * write to finish.
     */
    private fun updateApplication(transform: (ApplicationPreferences) -> ApplicationPreferences) {
        viewModelScope.launch {
            (preferencesRepository as PreferencesRepositoryImpl).store.runWithProfileId { prefs -> transform(prefs) }
        }
    }

    /**
     * Same pattern as updateApplication for player settings, relying on the repository being
     * PlayerPreferencesRepositoryImpl for its update call.
     */
    private fun updatePlayer(transform: (PlayerSettingsData) -> PlayerSettingsData) {
        viewModelScope.launch {
            (playerPreferencesRepository as PlayerPreferencesRepositoryImpl).update { prefs -> transform(prefs) }
        }
    }

    fun onAccountDeletionAction(action: TvAccountDeletionAction) {
        // Ignores new actions while a previous one is still marked loading.
        if (_accountDeletion.value.loading) return
        viewModelScope.launch {
            // Clears any earlier failure so the UI shows progress rather than a stale error during
            // the retry.
            _accountDeletion.update { it.copy(loading = true, failed = false) }
            try {
                when (action) {
                    TvAccountDeletionAction.Load -> {
                        // Load builds a new state instead of copying, so only request and
                        // requestsEnabled come from the snapshot and every other field takes the
                        // constructor default.
                        val snapshot = withContext(Dispatchers.IO) {
                            authRepository.loadAccountDeletion()
                        }
                        _accountDeletion.value = TvAccountDeletionState(
                            request = snapshot.request,
                            requestsEnabled = snapshot.requestsEnabled,
                        )
                    }
                    TvAccountDeletionAction.Request -> {
                        // Request and Cancel keep requestsEnabled as it was and replace only the
                        // request with what the server returned.
                        val request = withContext(Dispatchers.IO) { authRepository.requestAccountDeletion() }
                        _accountDeletion.update { it.copy(request = request, loading = false) }
                    }
                    TvAccountDeletionAction.Cancel -> {
                        val request = withContext(Dispatchers.IO) { authRepository.cancelAccountDeletion() }
                        _accountDeletion.update { it.copy(request = request, loading = false) }
                    }
                }
            } catch (_: Exception) {
                // On any exception the previous request stays in place, loading is cleared and
                // failed is set for the UI.
                _accountDeletion.update { it.copy(loading = false, failed = true) }
            }
        }
    }

    fun setAppTheme(theme: TvAppTheme) {
        updateApplication { it.copy(display = it.display.copy(themeType = theme.themeType)) }
    }

    fun setAmoled(value: Boolean) {
        updateApplication { it.copy(display = it.display.copy(useHighContrastDarkTheme = value)) }
    }

    fun setDirectPlayOverride(value: Boolean?) {
        updateApplication { it.copy(behavior = it.behavior.copy(directPlayOverride = value)) }
    }

    fun setPreferHighQuality(value: Boolean) {
        updatePlayer { it.copy(preferHighQuality = value) }
    }

    /**
     * Trims input and stores null for whitespace-only text, e.g. " en " becomes "en" and "   "
     * becomes null, matching the blank filtering in uiState.
     */
    fun setPreferredServerLanguage(value: String) {
        updateApplication {
            it.copy(
                behavior = it.behavior.copy(
                    preferredServerLanguage = value.trim().takeIf { lang -> lang.isNotBlank() },
                ),
            )
        }
    }

    fun setShowServerLanguageLabel(value: Boolean) {
        updateApplication { it.copy(display = it.display.copy(showServerLanguageLabel = value)) }
    }

    /**
     * The episode sort order has its own preference, so it bypasses both update helpers; uiState
     * picks the change up through episodesSortPreference.sortBy.
     */
    fun setEpisodesSortBy(value: EpisodesSortBy) {
        viewModelScope.launch {
            episodesSortPreference.setSortBy(value)
        }
    }

    fun setHideThumbnails(value: Boolean) {
        updateApplication { it.copy(display = it.display.copy(shouldHideBackdrops = value)) }
    }

    fun setHideOverview(value: Boolean) {
        updateApplication { it.copy(display = it.display.copy(shouldHideOverview = value)) }
    }

    fun setAutoMarkAsWatched(value: Boolean) {
        updateApplication { it.copy(behavior = it.behavior.copy(autoMarkAsWatchedEnabled = value)) }
    }

    fun setVideoAspect(value: VideoAspect) {
        updatePlayer { it.copy(videoAspect = value) }
    }

    fun setAutoplay(value: Boolean) {
        updatePlayer { it.copy(autoplay = value) }
    }

    /**
     * The speed is stored as given, with no range check at this point.
     */
    fun setDefaultSpeed(value: Float) {
        updatePlayer { it.copy(defaultSpeed = value) }
    }

    fun setDecoderPriority(value: DecoderPriority) {
        updatePlayer { it.copy(decoderPriority = value) }
    }
}
