/*
 * Exposes app preferences by reading the state of ProfilePreferencesRepository; appPreferences and
 * preferencesFlow are the same flow, and episodeDisplayPreferences narrows it to the display part.
 */
package app.core

import com.dorrorio.domain.model.preferences.ApplicationPreferences
import com.dorrorio.domain.model.preferences.DisplayPreferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

interface PreferencesRepository {
    val appPreferences: Flow<ApplicationPreferences>
    val preferencesFlow: Flow<ApplicationPreferences>
    val episodeDisplayPreferences: Flow<DisplayPreferences>
    val profiles: ProfilePreferencesRepository
}

/** App preferences as the active profile sees them, over the app-preferences DataStore. */
class PreferencesRepositoryImpl(val store: ProfilePreferencesRepository) : PreferencesRepository {
    override val profiles: ProfilePreferencesRepository get() = store

    override val appPreferences: Flow<ApplicationPreferences> get() = store.state

    override val preferencesFlow: Flow<ApplicationPreferences> get() = store.state

    /**
     * distinctUntilChanged means collectors hear only about display changes, not about edits
     * elsewhere in the preferences.
     */
    override val episodeDisplayPreferences: Flow<DisplayPreferences> = store.state.map { it.display }.distinctUntilChanged()
}
