/*
 * Holds one latest-episode record as parsed from JSON by Gson, with each property bound to its
 * JSON key through SerializedName. Every property is nullable, so any key may be missing or null
 * in a response. The nested rating object is read straight into the domain Rating type rather than
 * into a separate transfer class.
 */
package com.dorrorio.data.remote.dto.episode

import com.google.gson.annotations.SerializedName
import com.dorrorio.domain.model.episode.Rating

/**
 * Because every constructor parameter has a default, Kotlin also generates a no-argument
 * constructor, which Gson can use. That way keys absent from the JSON keep these defaults:
 * streaming and download read as true, the filler, premium and early-availability flags as false,
 * and voteAverage as 0. Anything else missing stays null.
 */
data class LatestEpisodeDto(

    @SerializedName("id")
    val id: Int? = null,

    @SerializedName("name")
    val name: String? = null,

    @SerializedName("subtitle")
    val subtitle: String? = null,

    @SerializedName("episode_id")
    val episodeId: Int? = null,

    @SerializedName("episode_number")
    val episodeNumber: Float? = null,

    @SerializedName("episode_name")
    val episodeName: String? = null,

    @SerializedName("season_id")
    val seasonId: Int? = null,

    @SerializedName("seasons_name")
    val seasonsName: String? = null,

    @SerializedName("season_number")
    val seasonNumber: Int? = null,

    @SerializedName("poster_path")
    val posterPath: String? = null,

    @SerializedName("still_path")
    val stillPath: String? = null,

    @SerializedName("still_path_tv")
    val stillPathTv: String? = null,

    /** Whether this episode has a recap section. */
    @SerializedName("has_recap")
    val hasRecap: Int? = null,

    /** Recap start time. */
    @SerializedName("skip_recap_start_in")
    val skipRecapStartIn: Int? = null,

    /** Recap end time. */
    @SerializedName("skip_recap_ends_in")
    val skipRecapEndsIn: Int? = null,

    @SerializedName("enable_stream")
    val enableStream: Boolean? = true,

    @SerializedName("enable_download")
    val enableDownload: Boolean? = true,

    @SerializedName("filler")
    val filler: Boolean? = false,

    @SerializedName("premium")
    val premium: Boolean? = false,

    @SerializedName("vote_average")
    val voteAverage: Float? = 0f,

    @SerializedName("rating")
    val rating: Rating? = null,

    @SerializedName("descriptor")
    val descriptor: String? = null,

    @SerializedName("air_date")
    val airDate: String? = null,

    @SerializedName("runtime_minutes")
    val runtimeMinutes: Int? = null,

    @SerializedName("available_early")
    val availableEarly: Boolean? = false,

    @SerializedName("availability_state")
    val availabilityState: String? = null,

    @SerializedName("type")
    val type: String? = null,

    @SerializedName("created_at")
    val createdAt: String? = null
)
