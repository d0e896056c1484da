/*
 * Holds one latest-episode record as an immutable value, grouping show, episode and season
 * identifiers, image paths, recap skip bounds, access flags, rating and availability.
 */
package com.dorrorio.domain.model.episode

/**
 * Every property has a default, so LatestEpisode() with no arguments is valid and gives episodeId
 * -1, hasRecap 0, voteAverage 0.0f and availabilityState RELEASED. As a data class, equals,
 * hashCode and copy use all of these properties.
 */
data class LatestEpisode(
    val id: Int? = null,
    val name : String? = null,
    val subtitle : String? = null,

    val episodeId : Int = -1,
    val episodeNumber: Float? = null,
    val episodeName: String? = null,

    val seasonId : Int? = null,
    val seasonsName : String? = null,
    val seasonNumber: Int? = null,

    val posterPath: String? = null,
    val stillPath: String? = null,
    val stillPathTv: String? = null,

    val hasRecap: Int = 0,
    val skipRecapStartIn: Int? = null,
    val skipRecapEndsIn: Int? = null,

    val enableStream: Boolean = true,
    val enableDownload: Boolean = true,
    val filler: Boolean = false,
    val premium: Boolean = false,
    val voteAverage: Float = 0.0f,

    val rating : Rating? = null,

    val descriptor: String? = null,
    val airDate: String? = null,
    val runtimeMinutes: Int? = null,
    val availableEarly: Boolean = false,
    val availabilityState: EpisodeAvailabilityState = EpisodeAvailabilityState.RELEASED,
    val type : String? = null,
    val createdAt: String? = null
)
