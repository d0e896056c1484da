package app.core

import androidx.datastore.core.DataStore
import com.dorrorio.domain.model.settings.AppConfigData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/** The app settings last fetched at startup, kept in a DataStore and mirrored in memory. */
class AppConfigManager(
    private val store: DataStore<AppConfigData>,
    scope: CoroutineScope,
) {
    private val _configFlow = MutableStateFlow(AppConfigData())
    val configFlow: StateFlow<AppConfigData> = _configFlow.asStateFlow()

    /** The current settings (defaults until the store was read or settings were fetched). */
    val config: AppConfigData get() = _configFlow.value

    init {
        scope.launch { store.data.collect { _configFlow.value = it } }
    }

    suspend fun refresh() {
        _configFlow.value = store.data.first()
    }

    suspend fun save(settings: AppConfigData) {
        store.updateData { settings }
        _configFlow.value = settings
    }
}
