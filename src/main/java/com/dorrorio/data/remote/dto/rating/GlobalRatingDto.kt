/*
 * Holds one rating summary parsed from JSON: vote count, average score and the provider name.
 */
package com.dorrorio.data.remote.dto.rating

import com.google.gson.annotations.SerializedName

data class GlobalRatingDto(
	@field:SerializedName("count") val count: Int? = 0,
	@field:SerializedName("average") val average: Float? = 0f,
	@field:SerializedName("provider") val provider: String? = null
)
