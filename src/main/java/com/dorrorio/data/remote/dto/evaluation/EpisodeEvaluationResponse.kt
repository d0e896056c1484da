/*
 * Wraps a domain EpisodeEvaluation directly, with no SerializedName mapping on its field.
 */
package com.dorrorio.data.remote.dto.evaluation

import com.dorrorio.domain.model.evaluation.EpisodeEvaluation

data class EpisodeEvaluationResponse(
    val evaluation: EpisodeEvaluation
)
