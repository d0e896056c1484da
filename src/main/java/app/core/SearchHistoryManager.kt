package app.core

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

/**
 * Recent searches, kept per viewer scope under "search_history:<scope>" as a JSON list, newest
 * first and at most ten entries.
 */
class SearchHistoryManager(
    private val dataStore: DataStore<Preferences>,
    private val sessionStore: ViewerGrantStore,
) {
    /** The current viewer's history; follows both store changes and viewer switches. */
    val history: Flow<List<String>> = combine(dataStore.data, sessionStore.session) { preferences, _ ->
        decodeHistory(preferences[currentKey()])
    }

    /** Moves [query] to the front, dropping its other copies, and keeps the ten newest. */
    suspend fun add(query: String) = edit { entries -> (listOf(query) + entries.filter { it != query }).take(MAX_ENTRIES) }

    suspend fun remove(query: String) = edit { entries -> entries.filter { it != query } }

    suspend fun clear() {
        val key = currentKey()
        dataStore.edit { it.remove(key) }
    }

    fun decodeHistory(payload: String?): List<String> =
        if (payload == null) emptyList() else Json.decodeFromString(ListSerializer(String.serializer()), payload)

    private suspend fun edit(transform: (List<String>) -> List<String>) {
        val key = currentKey()
        dataStore.edit { preferences ->
            preferences[key] = Json.encodeToString(ListSerializer(String.serializer()), transform(decodeHistory(preferences[key])))
        }
    }

    private fun currentKey() = stringPreferencesKey("search_history:" + sessionStore.sessionScope())

    private companion object {
        const val MAX_ENTRIES = 10
    }
}
