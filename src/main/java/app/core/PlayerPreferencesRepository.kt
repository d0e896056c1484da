/*
 * Reads and edits the player section of the player-preferences DataStore: reads map each stored
 * PlayerPreferencesData to its player field, and data and update are aliases of playerSettings and
 * updatePlayerSettings.
 */
package app.core

import androidx.datastore.core.DataStore
import com.dorrorio.domain.model.preferences.PlayerPreferencesData
import com.dorrorio.domain.model.preferences.PlayerSettingsData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

interface PlayerPreferencesRepository {
    val playerSettings: Flow<PlayerSettingsData>
    val data: Flow<PlayerSettingsData>
    suspend fun updatePlayerSettings(transform: (PlayerSettingsData) -> PlayerSettingsData)
}

/** Player settings kept in the player-preferences DataStore. */
class PlayerPreferencesRepositoryImpl(val dataStore: DataStore<PlayerPreferencesData>) : PlayerPreferencesRepository {
    override val playerSettings: Flow<PlayerSettingsData> = dataStore.data.map { it.player }

    override val data: Flow<PlayerSettingsData> get() = playerSettings

    override suspend fun updatePlayerSettings(transform: (PlayerSettingsData) -> PlayerSettingsData) {
        // updateData applies updates one at a time to the latest stored value, so concurrent edits
        // do not overwrite each other, and fields outside player stay as stored.
        dataStore.updateData { stored -> stored.copy(player = transform(stored.player)) }
    }

    suspend fun update(transform: (PlayerSettingsData) -> PlayerSettingsData) = updatePlayerSettings(transform)
}
