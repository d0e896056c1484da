/*
 * Body for start that names the playable item by type and ID, with request sent as request_id.
 */
package com.dorrorio.data.remote.profiles

import com.google.gson.annotations.SerializedName

data class PlaybackStartRequest(
    @SerializedName(value = "playable_type") val type: String,
    @SerializedName(value = "playable_id") val id: Long,
    @SerializedName(value = "request_id") val request: String
)
