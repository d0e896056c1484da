/*
 * Request body for rating media, where rating must be given but media_type may be left null.
 */
package com.dorrorio.data.remote.dto.evaluation

import com.google.gson.annotations.SerializedName

data class EvaluationRequest(
    @SerializedName("media_type") val mediaType: String? = null,
    @SerializedName("rating") val rating: Float
)
