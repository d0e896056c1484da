/*
 * Gson-mapped set of chosen search criteria: lists of status, format, season and genre ids plus
 * release years, each under a snake_case key.
 */
package com.dorrorio.domain.model.search

import com.google.gson.annotations.SerializedName

/**
 * Every criterion defaults to null, so an unset one is a null list, not an empty one.
 */
data class SearchFilterRequest(
    @SerializedName("media_status_ids")
    val mediaStatusIds: List<Int>? = null,
    @SerializedName("media_format_ids")
    val mediaFormatIds: List<Int>? = null,
    @SerializedName("media_season_ids")
    val mediaSeasonIds: List<Int>? = null,
    @SerializedName("genre_ids")
    val genreIds: List<Int>? = null,
    @SerializedName("release_years")
    val releaseYears: List<Int>? = null,
)
