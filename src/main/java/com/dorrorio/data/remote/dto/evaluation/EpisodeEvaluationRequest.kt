/*
 * Request body that sends a rating for an episode, tagged with an episode_type string.
 */
package com.dorrorio.data.remote.dto.evaluation

import com.google.gson.annotations.SerializedName

data class EpisodeEvaluationRequest(
    @SerializedName("episode_type") val episodeType: String? = null,
    @SerializedName("rating") val rating: Float? = null
)
