/*
 * Holds a parsed rating's vote count and average, without a provider field.
 */
package com.dorrorio.data.remote.dto.rating

import com.google.gson.annotations.SerializedName

data class RatingDto(
    @field:SerializedName("count")
    val count: Int? = 0,

    @field:SerializedName("average")
    val average: Float? =0f
)
