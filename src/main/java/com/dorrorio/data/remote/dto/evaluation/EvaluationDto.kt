/*
 * Holds one rating read from JSON, which stays 0 when that key is absent.
 */
package com.dorrorio.data.remote.dto.evaluation

import com.google.gson.annotations.SerializedName

data class EvaluationDto(
    @SerializedName("rating") val rating: Float = 0f
)
