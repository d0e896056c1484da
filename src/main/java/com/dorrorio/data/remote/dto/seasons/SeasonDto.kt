/*
 * Wraps one page of season data with a success flag and paging fields: current page, last page and
 * page size.
 */
package com.dorrorio.data.remote.dto.seasons

import com.google.gson.annotations.SerializedName

data class SeasonDto(
    @SerializedName("success") val success: Boolean,
    @SerializedName("data") val data: SeasonInfoDto,
    @SerializedName("current_page") val currentPage: Int,
    @SerializedName("last_page") val lastPage: Int,
    @SerializedName("per_page") val perPage: Int
)
