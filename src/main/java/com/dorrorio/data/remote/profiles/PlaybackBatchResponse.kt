/*
 * Reply to sync, with a list of acknowledgements and a completion percentage that is null when
 * absent.
 */
package com.dorrorio.data.remote.profiles

import com.google.gson.annotations.SerializedName

data class PlaybackBatchResponse(
    val data: List<PlaybackAck>,
    @SerializedName(value = "completion_percent") val completionPercent: Double? = null
)
