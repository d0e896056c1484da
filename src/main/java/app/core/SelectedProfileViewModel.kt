/*
 * Loads the statistics of the current session's profile into one StateFlow for the screen. The
 * init block runs retry once, and callers can run it again. retry reads the session synchronously,
 * shows its profile and a loading flag, then fetches the statistics in viewModelScope. The loading
 * flag is cleared whether the fetch succeeds or fails.
 */
package app.core

import androidx.annotation.StringRes
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorrorio.domain.model.profile.ProfileStatistics
import com.dorrorio.domain.model.profile.ViewerProfile
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * error holds a string resource id and is null when there is nothing to show. Because updates use
 * copy, stats from an earlier load stay in place when a later load fails.
 */
data class SelectedProfileUiState(
    val profile: ViewerProfile? = null,
    val loading: Boolean = false,
    @StringRes val error: Int? = null,
    val stats: ProfileStatistics? = null,
)

/** Statistics of the selected viewer profile. */
class SelectedProfileViewModel(
    private val repository: ViewerProfileRepository,
) : ViewModel() {
    private val _state = MutableStateFlow(SelectedProfileUiState())
    val state: StateFlow<SelectedProfileUiState> = _state.asStateFlow()

    init {
        retry()
    }

    fun retry() {
        val session = repository.session.getSession()
        if (session == null) {
            // Without a session nothing is fetched, and loading and stats are left as they were.
            _state.update { it.copy(profile = null, error = ProfileErrorKind.SESSION_REQUIRED.messageRes) }
            return
        }
        _state.update { it.copy(profile = session.profile, loading = true, error = null) }
        viewModelScope.launch {
            try {
                val statistics = repository.statistics(session.profile.id)
                // Statistics of another profile than the session's are not shown.
                _state.update {
                    if (statistics.profileId != session.profile.id) it.copy(error = ProfileErrorKind.SERIALIZATION.messageRes)
                    else it.copy(stats = statistics, error = null)
                }
            } catch (e: CancellationException) {
                // Rethrowing lets viewModelScope cancel the load when the ViewModel is cleared,
                // instead of the cancellation being shown as an error.
                throw e
            } catch (e: Throwable) {
                _state.update { it.copy(error = e.profileErrorKind().messageRes) }
            } finally {
                // Runs after success, a profile mismatch, a failure or a cancellation alike, so
                // loading never stays true once the launch ends.
                _state.update { it.copy(loading = false) }
            }
        }
    }
}
