/*
 * Fetches titles and people from StreamApi and sends the signed-in user's actions on them, through
 * the MediaRepository contract that MediaRepositoryImpl fulfils. Detail lookups map API responses
 * to domain types, and each user action ends in a single API call. The Boolean and WatchListType
 * setters choose between the add and remove calls. Lists use Paging 3: fetchMedia and the pager
 * methods share one PagingConfig, while pagingSource and networksPagingSource return bare sources
 * for the caller to wrap.
 */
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
import com.dorrorio.domain.model.home.HomeFeed
import com.dorrorio.domain.model.networks.Network
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.PagingState
import kotlinx.coroutines.flow.Flow

/** Titles, people and the signed-in user's actions on them (favourites, list, ratings, reports). */
interface MediaRepository {
    suspend fun getMovie(mediaId: Int): Media
    suspend fun getSerie(mediaId: Int): Media
    suspend fun getAnime(mediaId: Int): Media
    suspend fun fetchPerson(id: Int): Person
    suspend fun loadWeeklySchedule(): Map<String, List<ScheduleItem>>

    /**
     * setFavorite and setWatchListType take mediaType before mediaId, while the add, remove and
     * setWatchType methods take mediaId first, so positional calls must follow each signature.
     */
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

    // Catalogue: home feed, browse, lists and filmography.
    suspend fun getHomeFeed(): HomeFeed
    /**
     * fetchMedia returns a ready flow, the pagingSource overloads return one source for the
     * caller's own Pager, and the *Pager methods return a Pager whose flow the caller collects.
     */
    fun fetchMedia(genreId: Int?, type: String, sort: String): Flow<PagingData<Media>>
    fun networksPagingSource(): PagingSource<Int, Network>
    fun pagingSource(mediaType: String?, sort: String): PagingSource<Int, Media>
    fun pagingSource(watchType: WatchListType, mediaType: String?, sort: String): PagingSource<Int, Media>
    fun filmographyPager(personId: Int): Pager<Int, Media>
    fun sectionPager(sectionKey: String): Pager<Int, Media>
    fun networkPager(networkId: Int): Pager<Int, Media>
    fun collectionPager(collectionId: Int): Pager<Int, Media>
}

class MediaRepositoryImpl(val api: StreamApi) : MediaRepository {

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

    /**
     * Both branches return Unit, so the if can serve as the expression body; favorite = true calls
     * addFavorite with the arguments swapped into that method's order.
     */
    override suspend fun setFavorite(mediaType: String, mediaId: Int, favorite: Boolean) =
        if (favorite) addFavorite(mediaId, mediaType) else removeFavorite(mediaId, mediaType)

    override suspend fun setWatchType(mediaId: Int, mediaType: String, watchType: String) {
        api.addToWatchlist(mediaId, mediaType, watchType)
    }

    override suspend fun removeWatchType(mediaId: Int, mediaType: String) {
        api.removeFromWatchlist(mediaId, mediaType)
    }

    /**
     * Both aliases delegate: removeFromList drops the watch-list entry, and removeFromDefaultList
     * below removes the favourite rather than a watch-list entry.
     */
    override suspend fun removeFromList(mediaId: Int, mediaType: String) = removeWatchType(mediaId, mediaType)

    override suspend fun removeFromDefaultList(mediaId: Int, mediaType: String) = removeFavorite(mediaId, mediaType)

    /**
     * WatchListType.NONE means no list, so it removes the entry; any other value is sent to
     * addToWatchlist as its type string.
     */
    override suspend fun setWatchListType(mediaType: String, mediaId: Int, watchListType: WatchListType) =
        if (watchListType == WatchListType.NONE) removeWatchType(mediaId, mediaType)
        else setWatchType(mediaId, mediaType, watchListType.type)

    override suspend fun submitEvaluation(mediaType: String, mediaId: Int, evaluation: Evaluation): Evaluation {
        val response = api.submitEvaluation(mediaId, EvaluationRequest(mediaType, evaluation.rating))
        // A response without an evaluation yields a rating of 0f instead of failing.
        return Evaluation(response.evaluation?.rating ?: 0f)
    }

    override suspend fun classify(mediaType: String, mediaId: Int, votes: Map<ContentClass, Int>) {
        // A class missing from votes counts as 0, and each count goes as a string in the fixed
        // positional order BLOODY, NASTY, ADULT, SCARY, DRUGS, so votes = {SCARY: 2} sends "0",
        // "0", "0", "2", "0".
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
        // The batch endpoints take a list, so one episode goes as a one-item batch, and the same
        // body serves both saving and deleting.
        val body = EpisodeWatchBatchRequestDto(listOf(EpisodeWatchItemDto(episodeId, mediaType)))
        if (watched) api.saveEpisodeWatchHistory(body) else api.deleteEpisodeWatchHistory(body)
    }

    override suspend fun report(params: ReportParams) {
        api.reportMedia(ReportRequest(params.reportableType, params.reportableId, params.reason))
    }

    override suspend fun getHomeFeed(): HomeFeed = HomeFeedLoadContinuation(this, 0).run() as HomeFeed

    /**
     * The factory lambda makes a new RemotePagingSource whenever Paging needs one, since a source
     * cannot load again after it is invalidated.
     */
    override fun fetchMedia(genreId: Int?, type: String, sort: String): Flow<PagingData<Media>> =
        Pager(PAGING) { RemotePagingSource(api, type, sort, genreId) }.flow

    override fun networksPagingSource(): PagingSource<Int, Network> = NetworksPagingSource(api)

    override fun pagingSource(mediaType: String?, sort: String): PagingSource<Int, Media> =
        RemotePagingSource(api, null as WatchListType?, mediaType, sort)

    override fun pagingSource(watchType: WatchListType, mediaType: String?, sort: String): PagingSource<Int, Media> =
        RemotePagingSource(api, watchType, mediaType, sort)

    /**
     * Filmography, network and collection pagers build PageLoader with the id and a third argument
     * of 2, 0 and 1 respectively; sections use the overload taking a String key.
     */
    override fun filmographyPager(personId: Int): Pager<Int, Media> = Pager(PAGING) { PageLoader(api, personId, 2) }

    override fun sectionPager(sectionKey: String): Pager<Int, Media> = Pager(PAGING) { PageLoader(api, sectionKey) }

    override fun networkPager(networkId: Int): Pager<Int, Media> = Pager(PAGING) { PageLoader(api, networkId, 0) }

    override fun collectionPager(collectionId: Int): Pager<Int, Media> = Pager(PAGING) { PageLoader(api, collectionId, 1) }

    private companion object {
        /**
         * Every Pager here shares this config; initialLoadSize 20 makes the first load one page
         * instead of Paging's default of three page sizes.
         */
        val PAGING = PagingConfig(pageSize = 20, initialLoadSize = 20)
    }
}

/** Networks (GET networks/showAll), numbered from page 1. */
private class NetworksPagingSource(private val api: StreamApi) : PagingSource<Int, Network>() {
    /**
     * Restarts near the anchor: a prevKey of 2 gives page 3, and on page 1 a nextKey of 2 gives 1.
     * With no anchor, or a page with neither key, it returns null and loading starts at page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, Network>): Int? = state.anchorPosition?.let {
        state.closestPageToPosition(it)?.prevKey?.plus(1) ?: state.closestPageToPosition(it)?.nextKey?.minus(1)
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Network> = try {
        val page = params.key ?: 1
        val response = api.getNetworks(page, params.loadSize)
        // prevKey is null on page 1, and nextKey stops once the reported currentPage is no longer
        // below lastPage, so page 3 of 3 ends the list.
        LoadResult.Page(response.data, if (page == 1) null else page - 1, if (response.currentPage < response.lastPage) page + 1 else null)
    } catch (e: Exception) {
        // A failed request becomes an error result, which Paging shows as a load error state
        // instead of throwing to the collector.
        LoadResult.Error(e)
    }
}
