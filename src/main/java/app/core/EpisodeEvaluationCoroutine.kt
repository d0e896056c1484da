/*
 * Builds a request from the text and rating, submits it for the episode through the repository's
 * API, and copies the returned evaluation's fields into the domain model.
 */
package app.core

import com.dorrorio.data.remote.dto.evaluation.EpisodeEvaluationRequest
import com.dorrorio.data.remote.dto.evaluation.EpisodeEvaluationResponse
import com.dorrorio.domain.model.evaluation.EpisodeEvaluation

/**
 * Submits an evaluation for an episode and maps the returned evaluation to the domain model.
 */
class EpisodeEvaluationCoroutine(
    private val repository: MediaRepositoryImpl
) {
    /**
     * Failures from the API call are not caught here and reach the caller.
     */
    suspend operator fun invoke(episodeId: Int, text: String, rating: Float): EpisodeEvaluation {
        val request = EpisodeEvaluationRequest(text, rating)
        val response: EpisodeEvaluationResponse = repository.api.submitEpisodeEvaluation(episodeId, request)
        // The submitted text is not carried into the result; only id, userId, evaluatedId and
        // rating are copied.
        return EpisodeEvaluation(
            response.evaluation.id,
            response.evaluation.userId,
            response.evaluation.evaluatedId,
            response.evaluation.rating,
        )
    }
}
