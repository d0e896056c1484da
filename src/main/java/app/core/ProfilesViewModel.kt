/*
 * Runs the profile screens: onAction turns each ProfilesIntent into repository calls and updates
 * one ProfileListParams flow. Most changes go through execute, which runs one operation at a time
 * and turns a failure into a message, then reload the directory so the state follows the server.
 * Periodic refreshes and profile selection run outside execute with their own flags.
 */
package app.core

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorrorio.domain.model.profile.ViewerProfile
import com.dorrorio.domain.model.profile.ViewerSession
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ProfilesViewModel(
    val repository: ViewerProfileRepository,
) : ViewModel() {
    private val _state = MutableStateFlow(ProfileListParams())
    val state: StateFlow<ProfileListParams> = _state.asStateFlow()
    val session: StateFlow<ViewerSession?> = repository.profileState
    /**
     * WhileSubscribed(5000) keeps the upstream collected for five seconds after the last collector
     * leaves; until the first value it reads false.
     */
    val authenticated: StateFlow<Boolean> = repository.loggedIn
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)

    fun onAction(intent: ProfilesIntent) {
        when (intent) {
            LoadProfiles, ProfilesIntent.Retry -> execute { load() }
            // Sent every second by the gate: quiet, and dropped while anything else runs.
            RefreshProfiles -> if (!_state.value.isBusy && !_state.value.isRefreshing) viewModelScope.launch { refresh() }
            OpenProfileSelection -> setMode(ProfilesMode.Selection)
            OpenProfileManagement -> setMode(ProfilesMode.Management)
            DismissProfiles -> _state.update { it.copy(mode = ProfilesMode.Content) }
            is ProfilesIntent.SelectProfile -> if (!_state.value.isBusy) viewModelScope.launch { select(intent) }
            ProfilesIntent.Logout -> execute { repository.logout() }
            is ProfilesIntent.CreateProfile -> execute {
                repository.createProfile(intent.name, intent.isKids, intent.avatarKey, intent.maturityLevel)
                saved()
            }
            is ProfilesIntent.UpdateProfile -> execute {
                repository.updateProfile(intent.profile.id, intent.name, intent.isKids, intent.avatarKey, intent.maturityLevel)
                saved()
            }
            is ProfilesIntent.DeleteProfile -> execute { repository.deleteProfile(intent.profile.id); load() }
            is ProfilesIntent.RestoreProfile -> execute { repository.restoreProfile(intent.profile.id); load() }
            is ProfilesIntent.MoveProfile -> execute {
                // Moves by reordering the loaded ids: with [a, b, c], moving c by -1 gives from 2,
                // to 1 and sends [a, c, b]. A target outside the list sends nothing and skips the
                // reload.
                val ids = _state.value.data?.data.orEmpty().map { it.id }.toMutableList()
                val from = ids.indexOf(intent.profile.id)
                val to = from + intent.offset
                if (from >= 0 && to in ids.indices) {
                    ids.add(to, ids.removeAt(from))
                    repository.reorderProfiles(ids)
                    load()
                }
            }
            is ProfilesIntent.SetPin -> execute { repository.updatePin(intent.profile.id, intent.pin); load() }
            is ProfilesIntent.ActivateProfile -> execute { activate(intent.profile); load() }
            is ProfilesIntent.SetInteractions -> execute {
                // Each settings change resends the other flag as last loaded; before any load
                // hideMainValues goes as null, and below interactions goes as false.
                repository.updateSettings(intent.enabled, _state.value.data?.hideMainValues)
                load()
            }
            is ProfilesIntent.SetHideMainValues -> execute {
                repository.updateSettings(_state.value.data?.interactionsEnabled ?: false, intent.enabled)
                load()
            }
        }
    }

    private fun setMode(mode: ProfilesMode) {
        _state.update { it.copy(mode = mode, errorRes = null) }
        // Opening a screen asks for a quiet refresh, which is dropped if an operation is running.
        onAction(RefreshProfiles)
    }

    /** Runs one operation at a time with isBusy set; a failure shows its message. */
    private fun execute(action: suspend () -> Unit) {
        // A second operation while one runs is dropped, not queued.
        if (_state.value.isBusy) return
        _state.update { it.copy(isBusy = true, errorRes = null) }
        viewModelScope.launch {
            try {
                action()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Log.e("ProfilesViewModel", "Profile operation failed", e)
                _state.update { it.copy(errorRes = e.profileErrorKind().messageRes) }
            } finally {
                _state.update { it.copy(isBusy = false) }
            }
        }
    }

    private suspend fun load() {
        val data = repository.loadProfiles()
        _state.update { it.copy(data = data) }
    }

    private suspend fun saved() {
        load()
        // The counter rises only after the reload succeeds; if load throws, the save still
        // happened but open editors are not told.
        _state.update { it.copy(savedVersion = it.savedVersion + 1L) }
    }

    private suspend fun refresh() {
        _state.update { it.copy(isRefreshing = true) }
        try {
            load()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            // Refresh failures are only logged; errorRes stays untouched, so the screen shows no
            // message.
            Log.e("ProfilesViewModel", "Profile refresh failed", e)
        } finally {
            _state.update { it.copy(isRefreshing = false) }
        }
    }

    private suspend fun select(intent: ProfilesIntent.SelectProfile) {
        _state.update { it.copy(isBusy = true, isSwitching = true, errorRes = null) }
        try {
            repository.selectProfile(intent.profile.id, intent.pin)
            // A successful switch closes the profile screen by returning to Content mode.
            _state.update { it.copy(isBusy = false, isSwitching = false, mode = ProfilesMode.Content) }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Log.e("ProfilesViewModel", "Profile selection failed", e)
            _state.update { it.copy(isBusy = false, isSwitching = false, errorRes = e.profileErrorKind().messageRes) }
        }
    }

    /** A suspended profile takes a free slot, or else swaps with the last active profile that is not the main one. */
    private suspend fun activate(profile: ViewerProfile) {
        // Nothing happens until profiles have been loaded.
        val data = _state.value.data ?: return
        val active = data.data.filter { it.status == "active" }
        if (data.remaining > 0) {
            // With a free slot the new set is the active ids plus this one: remaining 1, active
            // [1, 2] and profile 5 send [1, 2, 5].
            repository.chooseQuota(active.map { it.id } + profile.id)
        } else {
            // With no non-main active profile the swap is impossible, and execute shows the
            // QUOTA_SWAP_UNAVAILABLE message.
            val other = active.lastOrNull { !it.isMain } ?: throw ProfileException(ProfileErrorKind.QUOTA_SWAP_UNAVAILABLE)
            repository.swapQuota(profile.id, other.id)
        }
    }
}

/**
 * Any failure that is not a ProfileException maps to UNKNOWN.
 */
internal fun Throwable.profileErrorKind(): ProfileErrorKind = (this as? ProfileException)?.kind ?: ProfileErrorKind.UNKNOWN
