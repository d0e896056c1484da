package app.core

import com.dorrorio.data.local.dao.SelectedSeasonDao
import com.dorrorio.domain.model.season.SelectedSeason

class SelectedSeasonRepository(
    private val api: StreamApi2,
    private val seasonDao: SelectedSeasonDao,
    private val session: ViewerGrantStore,
) : NodeKeyBinding {
    suspend fun selectSeason(
        id: Int,
        mediaId: String,
    ): Any? {
        val dispatchMarker = DispatchMarker
        // The fetch runs on the io context.
        return CoroutineLauncher.run(
            CoroutineContexts.io,
            DataFetchCoroutine(this, mediaId, id, null),
        )
    }

    suspend fun getSelectedSeason(mediaId: String): SelectedSeason? {
        // Stored seasons are keyed by viewer and media id, so each viewer keeps its own choice.
        val viewerId = session.getViewerScope()
        val entity = seasonDao.getPositionById(viewerId, mediaId)
        // Null when no season was stored for this viewer and media.
        return entity?.let {
            SelectedSeason(it.id, it.mediaType, it.mediaId, it.position)
        }
    }
}
