/*
 * Gson model holding a playback position read from "position_ms", plus a version.
 */
package com.dorrorio.data.remote.profiles

import com.google.gson.annotations.SerializedName

data class CloudPosition(
    @SerializedName("position_ms") val position: Long,
    val version: Long
)
