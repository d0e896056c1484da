/*
 * Session data returned by start. Progress and completionPercent are nullable, and
 * completionPercent defaults to null.
 */
package com.dorrorio.data.remote.profiles

import com.google.gson.annotations.SerializedName

data class PlaybackGrant(
    @SerializedName(value = "session_id") val id: String,
    @SerializedName(value = "session_epoch") val epoch: Long,
    @SerializedName(value = "expected_version") val version: Long,
    val sequence: Long,
    val progress: CloudPosition?,
    @SerializedName(value = "completion_percent") val completionPercent: Double? = null
)
