package app.core

import androidx.datastore.core.DataStore
import com.dorrorio.domain.model.preferences.ApplicationPreferences
import com.dorrorio.domain.model.preferences.BehaviorPreferences
import com.dorrorio.domain.model.preferences.DisplayPreferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * Combines the stored preferences with the active profile so that subscribers see the
 * profile's own display and behavior preferences.
 */
class ProfilePreferencesRepository(
    val profileStore: DataStore<ApplicationPreferences>,
    val prefsSource: ViewerGrantStore,
) {
    /** The stored preferences combined with the active profile. */
    val state: Flow<ApplicationPreferences>

    init {
        val data = profileStore.data
        // The active profile stream is made distinct before it is combined with the stored data.
        val activeProfile = prefsSource.session.map { it?.profile?.id?.toString() }.distinctUntilChanged()
        state = combine(data, activeProfile) { prefs, profileId ->
            if (profileId == null) prefs else applyProfilePreferences(profileId, prefs)
        }
    }

    /**
     * Runs [block] as an update of the stored preferences for the profile id captured
     * when the call is made.
     */
    suspend fun runWithProfileId(block: suspend (ApplicationPreferences) -> ApplicationPreferences) {
        // The profile id is read before the update runs, so the update always targets this profile
        // even if the active profile changes during it.
        val profileId = prefsSource.getSession()?.profile?.id?.toString()
        profileStore.updateData { stored ->
            if (profileId == null) {
                block(stored)
            } else {
                // The profile's view is updated; its display and behavior go back under its id.
                val updated = block(applyProfilePreferences(profileId, stored))
                updated.copy(
                    behavior = stored.behavior,
                    profileDisplay = stored.profileDisplay + (profileId to updated.display),
                    profileBehavior = stored.profileBehavior + (profileId to updated.behavior),
                )
            }
        }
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
