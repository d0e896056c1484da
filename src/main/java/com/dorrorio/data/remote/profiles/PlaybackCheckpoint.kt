/*
 * One progress report for a playable item, which Gson writes under snake_case field names.
 */
package com.dorrorio.data.remote.profiles

import com.google.gson.annotations.SerializedName

data class PlaybackCheckpoint(
    @SerializedName(value = "playable_type") val type: String,
    @SerializedName(value = "playable_id") val id: Long,
    @SerializedName(value = "session_id") val session: String,
    @SerializedName(value = "session_epoch") val epoch: Long,
    val sequence: Long,
    @SerializedName(value = "expected_version") val version: Long,
    @SerializedName(value = "position_ms") val position: Long,
    @SerializedName(value = "duration_ms") val duration: Long,
    @SerializedName(value = "last_played_at") val playedAt: String
)
