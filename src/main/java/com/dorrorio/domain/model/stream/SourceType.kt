/*
 * Source kinds carry the same lowercase wire names under both kotlinx.serialization and Gson, so
 * JSON written by either library uses the same strings.
 */
package com.dorrorio.domain.model.stream

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class SourceType {
    @SerialName("direct") @SerializedName("direct") DIRECT,
    @SerialName("embed") @SerializedName("embed") EMBED,
    @SerialName("hls") @SerializedName("hls") HLS,
    @SerialName("supported_hosts") @SerializedName("supported_hosts") SUPPORTED_HOSTS
}
