/*
 * Wraps one SeasonInfo with a success flag and three paging integers.
 */
package com.dorrorio.domain.model.season

data class SeasonResponse(
    val success: Boolean, val data: SeasonInfo, val currentPage: Int,
    val lastPage: Int, val perPage: Int
)
