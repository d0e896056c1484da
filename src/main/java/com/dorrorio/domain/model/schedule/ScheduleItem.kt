/*
 * Gson-mapped schedule entry, binding snake_case JSON keys to camelCase properties.
 */
package com.dorrorio.domain.model.schedule

import com.google.gson.annotations.SerializedName

/**
 * Gson does not apply Kotlin default arguments, so a missing schedulable_id still ends as 0 and
 * missing strings as null.
 */
data class ScheduleItem(
    @SerializedName("id")               val id: Int,
    @SerializedName("name")             val name: String,
    @SerializedName("type")             val type: String,
    @SerializedName("schedulable_id")   val schedulableId: Int = 0,
    @SerializedName("poster_path")      val posterPath: String? = null,
    @SerializedName("release_day")      val releaseDay: String? = null
)
