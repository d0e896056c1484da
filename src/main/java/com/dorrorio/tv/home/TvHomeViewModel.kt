package com.dorrorio.tv.home

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorrorio.domain.model.history.History
import com.dorrorio.domain.model.mylist.WatchListType
import com.dorrorio.tv.home.composables.FeaturedStateHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.core.AppConfigManager
import app.core.HistoryRepository
import app.core.MediaRepository
import app.core.TokenManager

class TvHomeViewModel(
    private val mediaRepository: MediaRepository,
    private val appConfigManager: AppConfigManager,
    private val historyRepository: HistoryRepository,
    tokenManager: TokenManager,
) : ViewModel() {

    private val _uiState = MutableStateFlow<TvHomeUiState>(TvHomeUiState.Loading)
    val uiState: StateFlow<TvHomeUiState> = _uiState.asStateFlow()

    // Mirrors the config's schedule flag, seeded from the currently loaded config.
    val scheduleEnabled: StateFlow<Boolean> = appConfigManager.configFlow
        .map { it.content.scheduleEnabled }
        .stateIn(viewModelScope, SharingStarted.Eagerly, appConfigManager.config.content.scheduleEnabled)

    val featuredStateHolder: FeaturedStateHolder = FeaturedStateHolder()

    // Follows the token manager's login state.
    val isLoggedIn: StateFlow<Boolean> = tokenManager.isLoggedInFlow
        .stateIn(viewModelScope, SharingStarted.Eagerly, tokenManager.isLoggedIn())

    val history: StateFlow<List<History>> = historyRepository.getHistoryFlow()
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    // Safe-mode flag from the config's auth-security section.
    private val _isSafeMode = MutableStateFlow(false)
    val isSafeMode: StateFlow<Boolean> = _isSafeMode.asStateFlow()

    // Custom header banner; `null` when it is disabled or has no image.
    private val _customBanner = MutableStateFlow<TvCustomBanner?>(null)
    val customBanner: StateFlow<TvCustomBanner?> = _customBanner.asStateFlow()

    // Auto-scroll settings for the home slider, taken from the config's UI settings.
    data class SliderSettings(
        val enableAutoScroll: Boolean = false,
        val autoScrollDuration: Long = 5_000L,
    )
    /**
     * Until the first config arrives, auto-scroll is off with a 5000 ms interval.
     */
    private var sliderSettings = SliderSettings()

    /**
     * The config collector starts before the first feed load, so its settings may already be in
     * place when Success is built.
     */
    init {
        observeTvSettings()
        loadHome()
    }

    // Collects config updates so later refreshes re-apply the header and slider settings.
    private fun observeTvSettings() {
        viewModelScope.launch {
            appConfigManager.configFlow.collect { config ->
                val manager = config.ui
                _isSafeMode.value = config.authSecurity.safeModeEnabled
                val bannerUrl = manager.customBannerImage
                    ?.takeIf { manager.enableCustomBanner && it.isNotBlank() }
                _customBanner.value = bannerUrl?.let { TvCustomBanner(imageUrl = it, link = manager.customBannerImageLink) }
                // Clamp the interval to at least one second.
                val intervalMs = manager.sliderTimer * 1_000L
                // For example, sliderTimer 3 gives 3000 ms, while 0 or a negative value gives 1000
                // ms.
                sliderSettings = SliderSettings(
                    enableAutoScroll = manager.enableDynamicSlider,
                    autoScrollDuration = if (intervalMs >= 1_000L) intervalMs else 1_000L,
                )
                // If the home feed already loaded, push the new slider settings into the rendered Success state.
                _uiState.update { current ->
                    if (current is TvHomeUiState.Success) {
                        // A Success built before this emission keeps its rows and takes only the
                        // new slider values.
                        current.copy(
                            enableAutoScroll = sliderSettings.enableAutoScroll,
                            autoScrollDuration = sliderSettings.autoScrollDuration,
                        )
                    } else {
                        current
                    }
                }
            }
        }
    }

    fun deleteHistory(entry: History) {
        viewModelScope.launch {
            // A failed delete is only logged; the history list keeps whatever the repository
            // emits.
            runCatching { historyRepository.deleteHistory(entry) }
                .onFailure { Log.e(TAG, "Failed to remove history entry ${entry.id}", it) }
        }
    }

    fun loadHome() {
        // Replacing Success with Loading means config emissions skip the patch until the new
        // Success is built from the latest sliderSettings.
        _uiState.value = TvHomeUiState.Loading
        viewModelScope.launch {
            runCatching {
                withContext(Dispatchers.IO) { mediaRepository.getHomeFeed() }
            }.onSuccess { feed ->
                // Drop sections without content.
                val rows = feed.sections.filter { !it.content.isEmpty }
                // Succeeds even when every section was dropped, leaving an empty row list.
                _uiState.value = TvHomeUiState.Success(
                    sections = rows,
                    enableAutoScroll = sliderSettings.enableAutoScroll,
                    autoScrollDuration = sliderSettings.autoScrollDuration,
                )
            }.onFailure { error ->
                Log.e(TAG, "Failed to load TV home feed", error)
                _uiState.value = TvHomeUiState.Error
            }
        }
    }

    // Signed-in only. Applies the new watch type locally (NONE removes it) and reverts on server failure. Skips
    // when the resolved value is unchanged or a write for this id is already in flight.
    fun setWatchType(featuredId: Int, mediaType: String, watchListType: WatchListType) {
        if (!isLoggedIn.value) return
        // No tracked state for this id means nothing to update or revert, so the call does
        // nothing.
        val previous = featuredStateHolder.peek(featuredId) ?: return
        // A null watch type means none is set, so NONE compares equal to an entry without one.
        val newType = if (watchListType == WatchListType.NONE) null else watchListType.type
        // The id is claimed only after the value is known to differ, so an unchanged request
        // leaves no id stuck in the set.
        if (newType == previous.watchType || !watchTypeInFlight.add(featuredId)) return
        featuredStateHolder.updateWatchType(featuredId, newType)
        viewModelScope.launch {
            runCatching {
                if (newType == null) {
                    mediaRepository.removeWatchType(featuredId, mediaType)
                } else {
                    withContext(Dispatchers.IO) { mediaRepository.setWatchType(featuredId, mediaType, newType) }
                }
            }.onFailure { error ->
                Log.e(TAG, "Failed to set watch type $newType for featured $featuredId", error)
                // Restores the value captured before the optimistic update, not whatever the
                // holder holds now.
                featuredStateHolder.updateWatchType(featuredId, previous.watchType)
            }
            // Runs after both success and failure; if it were skipped, every later write for this
            // id would be ignored.
            watchTypeInFlight.remove(featuredId)
        }
    }

    // Signed-in only. Flips the favorite flag locally and reverts on server failure. Skips when no state is
    // tracked yet or a toggle for this id is already in flight.
    fun toggleFavorite(featuredId: Int, mediaType: String) {
        if (!isLoggedIn.value) return
        val previous = featuredStateHolder.peek(featuredId) ?: return
        if (!favoriteInFlight.add(featuredId)) return
        // Any value other than 1 counts as not favorite, so it becomes 1.
        val newValue = if (previous.isFavorite == 1) 0 else 1
        featuredStateHolder.updateFavorite(featuredId, newValue)
        viewModelScope.launch {
            runCatching {
                if (newValue == 1) {
                    withContext(Dispatchers.IO) { mediaRepository.addFavorite(featuredId, mediaType) }
                } else {
                    withContext(Dispatchers.IO) { mediaRepository.removeFavorite(featuredId, mediaType) }
                }
            }.onFailure { error ->
                Log.e(TAG, "Failed to set favorite=$newValue for featured $featuredId", error)
                featuredStateHolder.updateFavorite(featuredId, previous.isFavorite)
            }
            // Runs after both outcomes so the id can be toggled again.
            favoriteInFlight.remove(featuredId)
        }
    }

    // Featured ids with a favorite write in flight.
    private val favoriteInFlight = LinkedHashSet<Int>()

    // Featured ids with a watch-type write in flight.
    private val watchTypeInFlight = LinkedHashSet<Int>()

    private companion object {
        const val TAG = "TvHomeViewModel"
    }
}
