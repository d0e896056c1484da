package app.core

import com.dorrorio.data.remote.dto.classify.MultipleClassifyRequest
import com.dorrorio.data.remote.dto.evaluation.EpisodeEvaluationRequest
import com.dorrorio.data.remote.dto.evaluation.EvaluationRequest
import com.dorrorio.data.remote.dto.report.ReportRequest
import com.dorrorio.data.remote.dto.watch_history.EpisodeWatchBatchRequestDto
import com.dorrorio.data.remote.dto.watch_history.EpisodeWatchItemDto
import com.dorrorio.domain.model.classify.ContentClass
import com.dorrorio.domain.model.evaluation.Evaluation
import com.dorrorio.domain.model.mylist.WatchListType
import com.dorrorio.domain.model.people.Person
import com.dorrorio.domain.model.report.ReportParams
import com.dorrorio.domain.model.schedule.ScheduleItem

/** Titles, people and the signed-in user's actions on them (favourites, list, ratings, reports). */
interface MediaRepository {
    suspend fun getMovie(mediaId: Int): Media
    suspend fun getSerie(mediaId: Int): Media
    suspend fun getAnime(mediaId: Int): Media
    suspend fun fetchPerson(id: Int): Person
    suspend fun loadWeeklySchedule(): Map<String, List<ScheduleItem>>

    suspend fun addFavorite(mediaId: Int, mediaType: String)
    suspend fun removeFavorite(mediaId: Int, mediaType: String)
    suspend fun setFavorite(mediaType: String, mediaId: Int, favorite: Boolean)
    suspend fun setWatchType(mediaId: Int, mediaType: String, watchType: String)
    suspend fun removeWatchType(mediaId: Int, mediaType: String)
    suspend fun removeFromList(mediaId: Int, mediaType: String)
    suspend fun removeFromDefaultList(mediaId: Int, mediaType: String)
    suspend fun setWatchListType(mediaType: String, mediaId: Int, watchListType: WatchListType)

    suspend fun submitEvaluation(mediaType: String, mediaId: Int, evaluation: Evaluation): Evaluation
    suspend fun classify(mediaType: String, mediaId: Int, votes: Map<ContentClass, Int>)
    suspend fun rateEpisode(episodeType: String, episodeId: Int, rating: Float)
    suspend fun setEpisodeWatched(mediaType: String, episodeId: Int, watched: Boolean)
    suspend fun report(params: ReportParams)
}

class MediaRepositoryImpl(private val api: StreamApi) : MediaRepository {

    override suspend fun getMovie(mediaId: Int): Media = MediaMapper.toDomain(api.getMovieDetails(mediaId))

    override suspend fun getSerie(mediaId: Int): Media = MediaMapper.toDomain(api.getSeriesDetails(mediaId))

    override suspend fun getAnime(mediaId: Int): Media = MediaMapper.toDomain(api.getAnimeDetails(mediaId))

    override suspend fun fetchPerson(id: Int): Person = api.getPersonDetails(id).toPerson()

    override suspend fun loadWeeklySchedule(): Map<String, List<ScheduleItem>> = api.getSchedule()

    override suspend fun addFavorite(mediaId: Int, mediaType: String) {
        api.addFavorite(mediaId, mediaType)
    }

    override suspend fun removeFavorite(mediaId: Int, mediaType: String) {
        api.removeFavorite(mediaId, mediaType)
    }

    override suspend fun setFavorite(mediaType: String, mediaId: Int, favorite: Boolean) =
        if (favorite) addFavorite(mediaId, mediaType) else removeFavorite(mediaId, mediaType)

    override suspend fun setWatchType(mediaId: Int, mediaType: String, watchType: String) {
        api.addToWatchlist(mediaId, mediaType, watchType)
    }

    override suspend fun removeWatchType(mediaId: Int, mediaType: String) {
        api.removeFromWatchlist(mediaId, mediaType)
    }

    override suspend fun removeFromList(mediaId: Int, mediaType: String) = removeWatchType(mediaId, mediaType)

    override suspend fun removeFromDefaultList(mediaId: Int, mediaType: String) = removeFavorite(mediaId, mediaType)

    override suspend fun setWatchListType(mediaType: String, mediaId: Int, watchListType: WatchListType) =
        if (watchListType == WatchListType.NONE) removeWatchType(mediaId, mediaType)
        else setWatchType(mediaId, mediaType, watchListType.type)

    override suspend fun submitEvaluation(mediaType: String, mediaId: Int, evaluation: Evaluation): Evaluation {
        val response = api.submitEvaluation(mediaId, EvaluationRequest(mediaType, evaluation.rating))
        return Evaluation(response.evaluation?.rating ?: 0f)
    }

    override suspend fun classify(mediaType: String, mediaId: Int, votes: Map<ContentClass, Int>) {
        fun vote(c: ContentClass) = (votes[c] ?: 0).toString()
        api.classifyMultiple(
            MultipleClassifyRequest(
                mediaType, mediaId,
                vote(ContentClass.BLOODY), vote(ContentClass.NASTY), vote(ContentClass.ADULT),
                vote(ContentClass.SCARY), vote(ContentClass.DRUGS),
            ),
        )
    }

    override suspend fun rateEpisode(episodeType: String, episodeId: Int, rating: Float) {
        api.submitEpisodeEvaluation(episodeId, EpisodeEvaluationRequest(episodeType, rating))
    }

    override suspend fun setEpisodeWatched(mediaType: String, episodeId: Int, watched: Boolean) {
        val body = EpisodeWatchBatchRequestDto(listOf(EpisodeWatchItemDto(episodeId, mediaType)))
        if (watched) api.saveEpisodeWatchHistory(body) else api.deleteEpisodeWatchHistory(body)
    }

    override suspend fun report(params: ReportParams) {
        api.reportMedia(ReportRequest(params.reportableType, params.reportableId, params.reason))
    }
}
