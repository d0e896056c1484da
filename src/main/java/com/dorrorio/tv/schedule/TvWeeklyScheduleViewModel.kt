package com.dorrorio.tv.schedule

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.time.LocalDate
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import app.core.AppConfigManager
import app.core.MediaRepository

/**
 * TV ViewModel of the weekly plan: loads the week ([MediaRepository.loadWeeklySchedule]), lays it out
 * into one column per day of [SCHEDULE_WEEK] and determines today's index within those columns.
 */
class TvWeeklyScheduleViewModel(
    private val mediaRepository: MediaRepository,
    private val configManager: AppConfigManager,
) : ViewModel() {

    private val _uiState = MutableStateFlow<TvWeeklyScheduleUiState>(TvWeeklyScheduleUiState.Loading)
    val uiState: StateFlow<TvWeeklyScheduleUiState> = _uiState.asStateFlow()

    /** The schedule feature toggle, read from the current config on each access. */
    val scheduleEnabled: Boolean get() = configManager.config.content.scheduleEnabled

    init {
        load()
    }

    /**
     * When the toggle is off, the state is left untouched, so it stays Loading if nothing was ever
     * loaded.
     */
    fun load() {
        // Feature off (config): make no request.
        if (!scheduleEnabled) return
        // Reset before each request so a retry from Error shows loading again.
        _uiState.value = TvWeeklyScheduleUiState.Loading
        viewModelScope.launch {
            // Any exception thrown by the load ends in the Error state.
            runCatching { mediaRepository.loadWeeklySchedule() }
                .onSuccess { week ->
                    // Response keys are matched case-insensitively against the weekday names.
                    val byDay = week.mapKeys { it.key.lowercase() }
                    // Weekdays absent from the response get an empty column, and keys outside
                    // SCHEDULE_WEEK are dropped. Keys equal after lowercasing keep the later
                    // entry.
                    _uiState.value = TvWeeklyScheduleUiState.Success(
                        days = SCHEDULE_WEEK.map { day ->
                            TvScheduleDay(day, byDay[day.name.lowercase()].orEmpty())
                        },
                        // indexOf == -1 only if SCHEDULE_WEEK didn't contain the day of the week;
                        // fall back to 0 without crashing.
                        todayIndex = SCHEDULE_WEEK.indexOf(LocalDate.now().dayOfWeek).coerceAtLeast(0),
                    )
                }
                .onFailure { error ->
                    Log.e(TAG, "Failed to load the weekly schedule", error)
                    _uiState.value = TvWeeklyScheduleUiState.Error
                }
        }
    }

    private companion object {
        const val TAG = "TvScheduleVM"
    }
}
