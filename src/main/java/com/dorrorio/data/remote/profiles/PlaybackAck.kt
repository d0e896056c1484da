/*
 * Per-item batch result: playable type and ID, a status string and an optional cloud position.
 */
package com.dorrorio.data.remote.profiles

import com.google.gson.annotations.SerializedName

data class PlaybackAck(
    @SerializedName("playable_type") val type: String,
    @SerializedName("playable_id") val id: Long,
    val status: String,
    val progress: CloudPosition?
)
