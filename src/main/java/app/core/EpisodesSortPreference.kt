/*
 * Exposes and updates the active profile's episode sort order within its stored preferences.
 */
package app.core

import com.dorrorio.domain.model.preferences.EpisodesSortBy
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/** Episode order of the active profile (DisplayPreferences.episodesSortBy). */
class EpisodesSortPreference(private val source: ProfilePreferencesRepository) {
    /**
     * Emits only when the sort order itself changes, not on other preference edits.
     */
    val sortBy: Flow<EpisodesSortBy> = source.state.map { it.display.episodesSortBy }.distinctUntilChanged()

    suspend fun setSortBy(sortBy: EpisodesSortBy) {
        source.runWithProfileId { it.copy(display = it.display.copy(episodesSortBy = sortBy)) }
    }
}
