/*
 * Names a season by id and name with a count; YearWithSeasonDto lists these per year.
 */
package com.dorrorio.data.remote.dto.seasons

import com.google.gson.annotations.SerializedName

data class SeasonObjectDto(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String,
    @SerializedName("count") val count: Int,
)
