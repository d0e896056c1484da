/*
 * Suspending extension helpers: one pages evaluations through an EvaluationPageCollector, passing
 * 100 and the holder's current dispatcher; one submits a rating; one maps fetched episode details
 * to the domain Episode.
 */
package app.core

import com.dorrorio.data.remote.dto.evaluation.EvaluationRequest
import com.dorrorio.domain.model.evaluation.Evaluation

internal suspend fun EvaluationCoroutineScope.fetchEvaluationPages(
    hostContent: EvaluationRequestHolder,
    mediaId: Int
) {
    val collector = EvaluationPageCollector(this, hostContent)
    collectSafely(collector, mediaId, 100, hostContent.stateFlow.value.dispatcher)
}

internal suspend fun EvaluationRepositoryHolder.submitRating(mediaId: Int, request: EvaluationRequest): Evaluation {
    val response = api.submitEvaluation(mediaId, request)
    // A missing evaluation or rating in the response yields a rating of 0f rather than an error.
    return Evaluation(response.evaluation?.rating ?: 0f)
}

internal suspend fun SelectedSeasonRepository.fetchEpisode(episodeId: String, mediaId: Int): Episode {
    return EpisodeMapper.toDomain(api.getEpisodeDetails(episodeId, mediaId))
}
