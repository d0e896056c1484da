/*
 * Describes one season of a year, with its id, item count and media items; SeasonDto nests it
 * under its data key.
 */
package com.dorrorio.data.remote.dto.seasons

import com.google.gson.annotations.SerializedName
import com.dorrorio.data.remote.dto.media.MediaDto

data class SeasonInfoDto(
    @SerializedName("season") val season: String,
    @SerializedName("year") val year: Int,
    @SerializedName("season_id") val seasonId: Int,
    @SerializedName("count") val count: Int,
    @SerializedName("items") val items: List<MediaDto>
)
