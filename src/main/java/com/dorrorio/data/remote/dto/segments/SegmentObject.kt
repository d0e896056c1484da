/*
 * Describes one typed time span, with start and end kept as strings so they serialize as JSON
 * strings.
 */
package com.dorrorio.data.remote.dto.segments

import com.google.gson.annotations.SerializedName

data class SegmentObject(
    @SerializedName("type")
    val type: String,
    @SerializedName("start_in_seconds")
    val startInSeconds: String,
    @SerializedName("end_in_seconds")
    val endInSeconds: String
)
