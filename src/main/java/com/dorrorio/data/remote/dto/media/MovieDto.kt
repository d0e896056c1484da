package com.dorrorio.data.remote.dto.media

import com.dorrorio.data.remote.dto.episode.SkippableSegmentsDto
import com.dorrorio.data.remote.dto.stream.VideoStreamDto
import com.google.gson.annotations.SerializedName

/** A movie's playable part (movies/videos/{id}). */
data class MovieDto(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("name") val name: String? = null,
    @SerializedName("enable_stream") val enableStream: Boolean? = null,
    @SerializedName("enable_download") val enableDownload: Boolean? = null,
    @SerializedName("backdrop_path") val backdropPath: String? = null,
    @SerializedName("is_reported") val isReported: Boolean? = false,
    @SerializedName("report_status") val reportStatus: String? = null,
    @SerializedName("skippable_segments") val skippableSegments: List<SkippableSegmentsDto>? = null,
    @SerializedName("premium") val premium: Boolean? = false,
    @SerializedName("is_premium") val isPremium: Boolean? = false,
    @SerializedName("requires_premium") val requiresPremium: Boolean? = false,
    @SerializedName("videos") val videos: List<VideoStreamDto>? = null,
)
