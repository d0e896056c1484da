package com.dorrorio.tv.schedule

import com.dorrorio.domain.model.schedule.ScheduleItem
import java.time.DayOfWeek

/** One day's column: the weekday plus its broadcasts (may be empty). */
data class TvScheduleDay(
    val dayOfWeek: DayOfWeek,
    val items: List<ScheduleItem>,
)

/** The schedule's columns, Monday first (ISO week). */
val SCHEDULE_WEEK: List<DayOfWeek> = DayOfWeek.entries
