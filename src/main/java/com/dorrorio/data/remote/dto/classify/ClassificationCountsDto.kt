/*
 * Vote tallies for one category, split across the none, light, moderate and severe levels, each
 * defaulting to zero.
 */
package com.dorrorio.data.remote.dto.classify

import com.google.gson.annotations.SerializedName

data class ClassificationCountsDto(
    @SerializedName("none") val none: Int = 0,
    @SerializedName("light") val light: Int = 0,
    @SerializedName("moderate") val moderate: Int = 0,
    @SerializedName("severe") val severe: Int = 0
)
