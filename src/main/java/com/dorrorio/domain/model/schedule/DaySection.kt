/*
 * Gson-mapped group of schedule items under one day label, read from "day" and "items".
 */
package com.dorrorio.domain.model.schedule

import com.google.gson.annotations.SerializedName

data class DaySection(
    @SerializedName("day")      val day: String,
    @SerializedName("items")    val items: List<ScheduleItem>
)
