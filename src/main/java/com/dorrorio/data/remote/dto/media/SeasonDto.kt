/*
 * Carries one season as Gson reads it; the season_number key maps to number, held as a nullable
 * string, while id and name are non-null.
 */
package com.dorrorio.data.remote.dto.media

import com.google.gson.annotations.SerializedName

data class SeasonDto(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String,
    @SerializedName("season_number") val number: String? = null,
    @SerializedName("overview") val overview: String? = null,
    @SerializedName("poster_path") val posterPath: String? = null,
    @SerializedName("air_date") val airDate: String? = null,
)
