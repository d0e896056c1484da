@file:JvmName("DataStoreDelegates")

package app.core

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/** The sign-in tokens (TokenManager). */
val Context.tokenStore: DataStore<Preferences> by preferencesDataStore(name = "tokens")

/** The search history (SearchHistoryManager). */
val Context.searchStore: DataStore<Preferences> by preferencesDataStore(name = "search_history")
