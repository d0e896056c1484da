/*
 * Gson-mapped description of one skippable span of an episode, giving its id, type, label, and
 * start and end offsets in seconds.
 */
package com.dorrorio.data.remote.dto.episode

import com.google.gson.annotations.SerializedName

data class SkippableSegmentsDto(
    @SerializedName("id") val id: Int? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("label") val label: String? = null,
    @SerializedName("start_in_seconds") val startInSeconds: Long? = null,
    @SerializedName("end_in_seconds") val endInSeconds: Long? = null
)
