/*
 * Response envelope whose data field holds a single statistics object.
 */
package com.dorrorio.data.remote.profiles

data class ProfileStatisticsResponse(
    val data: ProfileStatisticsDto,
)
