/*
 * For each item the batch response acknowledges, finds the matching pending removal by type and
 * playable id and, for the listed statuses, drops that item from the cached continue-watching
 * payload and marks the removal acknowledged in the DAO.
 */
package app.core

import com.dorrorio.data.local.entity.ContinueWatchingEntity
import com.dorrorio.data.local.entity.ProgressRemovalEntity
import com.dorrorio.data.remote.profiles.ContinueResponse
import com.dorrorio.data.remote.profiles.PlaybackBatchResponse
import com.dorrorio.domain.model.profile.ViewerSession

internal class PlaybackAckSync(
    private val response: PlaybackBatchResponse,
    private val removals: List<ProgressRemovalEntity>,
    private val repository: ContinueWatchingSync,
    private val session: ViewerSession,
    private val userId: String
) {
    suspend fun run() {
        val database = repository.database
        response.data.forEach { acknowledged ->
            val removal = removals.firstOrNull {
                it.type == acknowledged.type && it.playableId == acknowledged.id
            } ?: return@forEach
            // Any status outside these four leaves the cache and the removal untouched.
            if (acknowledged.status !in listOf("deleted", "conflict", "stale_session", "stale_event")) {
                return@forEach
            }
            val cache = database.continueWatchingDao().cache(session.scope)
            // The cache is rewritten only when its grantHash equals userId; otherwise the
            // acknowledgement below still happens.
            if (cache != null && cache.grantHash == userId) {
                val remaining = repository.parseCachedList(cache)
                    .filterNot { it.type == removal.type && it.id == removal.playableId }
                database.continueWatchingDao().putCache(
                    ContinueWatchingEntity(
                        updatedAt = cache.updatedAt,
                        scope = cache.scope,
                        grantHash = cache.grantHash,
                        payload = repository.gson.toJson(ContinueResponse(remaining))
                    )
                )
            }
            database.continueWatchingDao().acknowledge(
                removal.scope,
                removal.type,
                removal.playableId,
                removal.requestId
            )
        }
    }
}
