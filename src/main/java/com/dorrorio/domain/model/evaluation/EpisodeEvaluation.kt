/*
 * Holds one stored rating keyed by Gson to snake_case JSON names; every field is nullable and
 * defaults to zero.
 */
package com.dorrorio.domain.model.evaluation

import com.google.gson.annotations.SerializedName

data class EpisodeEvaluation(
    @SerializedName("id")
    val id: Int? = 0,
    @SerializedName("user_id")
    val userId: Int? = 0,
    @SerializedName("evaluated_id")
    val evaluatedId: Long? = 0,
    @SerializedName("rating")
    val rating: Float? = 0f
)
