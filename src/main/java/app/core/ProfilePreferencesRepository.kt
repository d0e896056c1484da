package app.core

import com.dorrorio.domain.model.preferences.ApplicationPreferences
import com.dorrorio.domain.model.preferences.BehaviorPreferences
import com.dorrorio.domain.model.preferences.DisplayPreferences

/**
 * Combines the stored preferences with the active profile so that subscribers see the
 * profile's own display and behavior preferences.
 */
class ProfilePreferencesRepository(
    val profileStore: PreferencesRepository,
    val prefsSource: ViewerSource,
) {
    /** The stored preferences combined with the active profile. */
    val state: CombinedFlow

    init {
        val data = profileStore.data
        val sessionState = prefsSource.sessionState
        // The active profile stream goes through distinctFlow before it is combined with the
        // stored data.
        val activeProfile = FlowSupport.distinctFlow(ActiveProfileFlow(sessionState, this, 0))
        val overlay = ProfileOverlayStep(0, this, null)
        state = CombinedFlow(data, activeProfile, overlay, 0)
    }

    /**
     * Runs [block] as an update of the stored preferences for the profile id captured
     * when the call is made.
     */
    suspend fun runWithProfileId(block: suspend (ApplicationPreferences) -> ApplicationPreferences) {
        // The profile id is read before the update runs, so the update always targets this profile
        // even if the active profile changes during it.
        val profileId = prefsSource.currentProfileId()
        profileStore.withStore(ProfileScopedUpdate(block, this, profileId, null, 2))
    }

    companion object {
        /**
         * Overlays the display and behavior preferences stored for [profileId] onto [prefs],
         * using defaults when the profile has none.
         */
        @JvmStatic
        fun applyProfilePreferences(profileId: String, prefs: ApplicationPreferences): ApplicationPreferences {
            // A profile with no stored entries gets default preferences, never another profile's.
            val display = prefs.profileDisplay[profileId] ?: DisplayPreferences()
            val behavior = prefs.profileBehavior[profileId] ?: BehaviorPreferences()
            // Only the four view and sort fields come from the profile; the other display fields
            // are kept. Behavior is replaced as a whole.
            return prefs.copy(
                display = prefs.display.copy(
                    searchViewType = display.searchViewType,
                    myListViewType = display.myListViewType,
                    myListSortBy = display.myListSortBy,
                    episodesSortBy = display.episodesSortBy,
                ),
                behavior = behavior,
            )
        }
    }
}
