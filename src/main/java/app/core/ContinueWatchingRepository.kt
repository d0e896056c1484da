package app.core

import com.dorrorio.data.local.entity.ProgressRemovalEntity
import com.dorrorio.domain.model.profile.ViewerSession

/** The viewer profile's cloud continue-watching list and its queued progress removals. */
interface ContinueWatchingRepository {
    suspend fun refreshCache(session: ViewerSession)

    suspend fun flushRemovals(): Boolean

    suspend fun enqueueRemovals(removals: List<ProgressRemovalEntity>)
}
