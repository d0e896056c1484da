/*
 * Response carrying an optional evaluation and an optional message, either of which stays null
 * when absent.
 */
package com.dorrorio.data.remote.dto.evaluation

import com.google.gson.annotations.SerializedName

data class EvaluationResponse(
    @SerializedName("evaluation") val evaluation: EvaluationDto? = null,
    @SerializedName("message") val message: String? = null
)
