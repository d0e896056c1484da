/*
 * Groups the seasons of one year; the season list may be null.
 */
package com.dorrorio.data.remote.dto.seasons

import com.google.gson.annotations.SerializedName

data class YearWithSeasonDto(
    @SerializedName("year") val year: Int,
    @SerializedName("seasons") val seasons: List<SeasonObjectDto>? = null,
)
