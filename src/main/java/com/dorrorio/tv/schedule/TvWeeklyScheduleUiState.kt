package com.dorrorio.tv.schedule

/** UI state for the weekly plan. */
sealed interface TvWeeklyScheduleUiState {
    /**
     * Shown before the first result and again whenever a load restarts.
     */
    data object Loading : TvWeeklyScheduleUiState
    /**
     * Holds no cause; the failure is only logged.
     */
    data object Error : TvWeeklyScheduleUiState

    /**
     * [days] — one column per day of [SCHEDULE_WEEK]. [todayIndex] — index of the current day of the
     * week within [days]. Always in range: if today is not found, [todayIndex] = 0.
     */
    data class Success(
        val days: List<TvScheduleDay>,
        val todayIndex: Int,
    ) : TvWeeklyScheduleUiState
}
