/*
 * Gson model for one continue-watching item, with snake_case JSON fields mapped to shorter names;
 * position and duration are milliseconds, playedAt stays a raw string, and episode is null when
 * absent.
 */
package com.dorrorio.data.remote.profiles

import com.google.gson.annotations.SerializedName

data class ContinueEntry(
    @SerializedName("playable_type") val type: String,
    @SerializedName("playable_id") val id: Long,
    @SerializedName("position_ms") val position: Long,
    @SerializedName("duration_ms") val duration: Long,
    val version: Long,
    @SerializedName("last_played_at") val playedAt: String,
    val media: ContinueMedia,
    val episode: ContinueEpisode?
)
