/*
 * Holds one episode as parsed by Gson from a JSON object, with each snake_case key mapped to a
 * Kotlin property through @SerializedName. Nested values are parsed into their own types in the
 * same pass: the video streams, skippable segments, rating and navigation. Apart from id, every
 * property is nullable, so callers must handle absent data for each field.
 */
package com.dorrorio.data.remote.dto.episode

import com.google.gson.annotations.SerializedName
import com.dorrorio.data.remote.dto.stream.VideoStreamDto
import com.dorrorio.domain.model.episode.EpisodeNavigation
import com.dorrorio.domain.model.episode.Rating

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor that Gson can call.
 * Keys missing from the JSON then keep these defaults, for example episodeNumber 0f and filler
 * false. An explicit JSON null still overwrites such a default with null. id is the only
 * non-nullable field and stays 0 when its key is absent.
 */
data class EpisodeDto(
    @SerializedName("id") val id: Int = 0,

    @SerializedName("media_id") val mediaId: Int? = null,

    @SerializedName("name") val name: String? = null,

    @SerializedName("media_name") val mediaName: String? = null,

    @SerializedName("episode_number") val episodeNumber: Float? = 0f,

    @SerializedName("season_id") val seasonId: Int? = 0,

    @SerializedName("season_number") val seasonNumber: Int? = null,

    @SerializedName("overview") val overview: String? = null,

    @SerializedName("filler") val filler: Boolean? = false,

    @SerializedName("still_path") val stillPath: String? = null,

    @SerializedName("still_path_tv") val stillPathTv: String? = null,

    @SerializedName("vote_average") val voteAverage: Float? = 0f,

    @SerializedName("vote_count") val voteCount: Float? = 0f,

    @SerializedName("views") val views: Int? = null,

    @SerializedName("enable_stream") val enableStream: Boolean? = null,

    @SerializedName("enable_download") val enableDownload: Boolean? = null,

    @SerializedName("is_watched") val isWatched: Boolean? = null,

    @SerializedName("premium") val premium: Boolean? = false,

    @SerializedName("is_premium") val isPremium: Boolean? = false,

    @SerializedName("requires_premium") val requiresPremium: Boolean? = false,

    @SerializedName("is_reported") val isReported: Boolean? = false,

    @SerializedName("report_status") val reportStatus: String? = null,

    @SerializedName("videos") val videos: List<VideoStreamDto>? = null,

    @SerializedName("rating") val rating: Rating? = null,

    @SerializedName("skippable_segments") val skippableSegments: List<SkippableSegmentsDto>? = null,

    @SerializedName("navigation") val navigation: EpisodeNavigation? = null,

    @SerializedName("air_date") val airDate: String? = null,

    @SerializedName("runtime_minutes") val runtimeMinutes: Int? = null,

    @SerializedName("available_early") val availableEarly: Boolean? = false,

    @SerializedName("availability_state") val availabilityState: String? = null,

    @SerializedName("is_playable") val isPlayable: Boolean? = null,

    @SerializedName("descriptor") val descriptor: String? = null,

    @SerializedName("created_at") val createdAt: String? = null
)
