/*
 * Loads a season's episode pages, one episode's details and a movie's servers from StreamApi, and
 * keeps the season each viewer last chose for a title in Room. Saved and read seasons are both
 * keyed by the viewer scope from ViewerGrantStore, so a season saved under one viewer is not found
 * under another. Episode and video DTOs become domain objects through EpisodeMapper.
 */
package app.core

import com.dorrorio.data.local.dao.SelectedSeasonDao
import com.dorrorio.data.local.entity.SelectedSeasonEntity
import com.dorrorio.domain.model.PagingData
import com.dorrorio.domain.model.PagingMeta
import com.dorrorio.domain.model.episode.Episode
import com.dorrorio.domain.model.episode.SkippableSegments
import com.dorrorio.domain.model.season.SelectedSeason
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Episodes of a season, episode details and the viewer's remembered season per title. */
interface ServersRepository {
    suspend fun selectSeason(id: Int, mediaId: String): Episode
    suspend fun selectSeason(season: SelectedSeason)
    suspend fun getSelectedSeason(mediaId: String): SelectedSeason?
    suspend fun selectSeasonPage(type: String, seasonId: Int, page: Int, perPage: Int, sort: String): PagingData<Episode>
    suspend fun fetch(mediaId: Int): Movie
}

class ServersRepositoryImpl(
    private val api: StreamApi,
    private val seasonDao: SelectedSeasonDao,
    private val session: ViewerGrantStore,
) : ServersRepository {
    /** Details of episode [id]; [mediaId] is the episodes' media type path segment. */
    override suspend fun selectSeason(
        id: Int,
        mediaId: String,
    ): Episode {
        // Runs on the IO dispatcher and returns the mapped details of that single episode.
        return withContext(Dispatchers.IO) { EpisodeMapper.toDomain(api.getEpisodeDetails(mediaId, id)) }
    }

    override suspend fun selectSeason(season: SelectedSeason) {
        // The entity's first field is the current viewer scope, so the saved choice belongs to
        // that viewer only.
        seasonDao.upsertPosition(
            SelectedSeasonEntity(session.sessionScope(), season.id, season.mediaType, season.mediaId, season.position),
        )
    }

    override suspend fun getSelectedSeason(mediaId: String): SelectedSeason? {
        // The read uses the scope at call time, and gives null when this viewer never saved a
        // season for mediaId.
        val viewerId = session.sessionScope()
        val entity = seasonDao.getPositionById(viewerId, mediaId)
        return entity?.let {
            SelectedSeason(it.id, it.mediaType, it.mediaId, it.position)
        }
    }

    override suspend fun selectSeasonPage(
        type: String,
        seasonId: Int,
        page: Int,
        perPage: Int,
        sort: String,
    ): PagingData<Episode> {
        val response = api.getSeasonEpisodes(type, seasonId, page, perPage, sort)
        // Paging fields are copied as the API gave them, and only the episode list is mapped, one
        // Episode per DTO.
        return PagingData(
            currentPage = response.currentPage,
            lastPage = response.lastPage,
            perPage = response.perPage,
            data = response.data.map(EpisodeMapper::toDomain),
            total = response.total,
            seed = response.seed,
            meta = response.meta?.let { PagingMeta(it.currentPage, it.lastPage, it.perPage, it.total) },
        )
    }

    /** The movie's servers; missing stream, download and premium flags default to false. */
    override suspend fun fetch(mediaId: Int): Movie = withContext(Dispatchers.IO) {
        val dto = api.getMovieVideos(mediaId)
        // Null segment fields become 0, "" or 0 seconds, so a segment with no times spans 0 to 0
        // seconds. A null segment or video list stays null.
        Movie(dto.id, dto.name, dto.enableStream ?: false, dto.enableDownload ?: false, dto.backdropPath,
            dto.isReported, dto.reportStatus,
            dto.skippableSegments?.map { SkippableSegments(it.id ?: 0, it.type ?: "", it.label ?: "", it.startInSeconds ?: 0L, it.endInSeconds ?: 0L) },
            dto.premium ?: false, dto.isPremium ?: false, dto.requiresPremium ?: false, dto.videos?.map(EpisodeMapper::toVideoStream))
    }
}
