/*
 * Gson-mapped set of selectable filter choices: Genre entries, id/name options for statuses,
 * formats and seasons, and plain year numbers.
 */
package com.dorrorio.domain.model.search

import com.google.gson.annotations.SerializedName
import com.dorrorio.domain.model.genres.Genre

/**
 * Every list defaults to null, so a key absent from the JSON stays null rather than empty.
 */
data class SearchFilters(
    @SerializedName("genres")
    val genres: List<Genre>? = null,
    @SerializedName("media_statuses")
    val mediaStatuses: List<FilterOption>? = null,
    @SerializedName("media_formats")
    val mediaFormats: List<FilterOption>? = null,
    @SerializedName("media_seasons")
    val mediaSeasons: List<FilterOption>? = null,
    @SerializedName("years")
    val years: List<Int>? = null,
)
