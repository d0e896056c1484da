package com.dorrorio.tv.profile

import com.dorrorio.domain.model.user.UserProfile

// ── Profile-specific UI state ─────────────────────────────────

sealed interface TvProfileUiState {
    data object Loading : TvProfileUiState
    data class Success(val profile: UserProfile) : TvProfileUiState
    /** Set when no user is logged in. */
    data object SignedOut : TvProfileUiState
    /**
     * Carries no cause; the view model logs the failure before setting it.
     */
    data object Error : TvProfileUiState
}
