package app.core

import android.content.Context
import com.google.gson.Gson
import com.dorrorio.data.local.AnimePlusDatabase
import com.dorrorio.data.local.entity.ContinueWatchingEntity
import com.dorrorio.data.local.entity.ProgressRemovalEntity
import com.dorrorio.data.remote.profiles.ContinueResponse
import com.dorrorio.data.remote.profiles.ContinueWatchingRemote
import com.dorrorio.data.remote.profiles.ProgressRemoval
import com.dorrorio.data.remote.profiles.ProgressRemovals
import com.dorrorio.domain.model.profile.ViewerSession
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import retrofit2.HttpException

class ContinueWatchingSync(
    private val remote: ContinueWatchingRemote,
    private val database: AnimePlusDatabase,
    private val sessionStore: ViewerGrantStore,
    private val scope: CoroutineScope,
    private val context: Context,
    private val syncLock: ProfileProgressCoordinator
) : ContinueWatchingRepository {

    private val gson = Gson()

    override suspend fun refreshCache(session: ViewerSession): Unit = syncLock.writeMutex.withLock {
        if (sessionStore.session?.token != session.token) return@withLock
        if (sessionStore.session?.profile?.cloudEnabled != true) return@withLock

        try {
            val response = remote.api.get(session.token, session.profile.id)
            // The session can change while the request is in flight, so it is checked again before
            // anything is written to the cache.
            if (sessionStore.session?.token != session.token || sessionStore.session?.profile?.cloudEnabled != true) return@withLock
            // The stored list is capped at the first 100 items.
            val sanitized = response.copy(data = response.data.take(100))
            database.continueWatchingDao.putCache(
                ContinueWatchingEntity(
                    updatedAt = System.currentTimeMillis(),
                    scope = session.scope,
                    viewerDigest = ViewerSession.digest(session.token),
                    payload = gson.toJson(sanitized)
                )
            )
        } catch (exception: CancellationException) {
            // Cancellation is rethrown so the generic catch below does not swallow it.
            throw exception
        } catch (exception: HttpException) {
            if (exception.code() in listOf(401, 403, 404) && sessionStore.session?.token == session.token) {
                database.continueWatchingDao.clearCache(session.scope)
            }
        } catch (exception: Exception) {
        }
    }

    override suspend fun flushRemovals(): Boolean = syncLock.writeMutex.withLock {
        val rawSession = sessionStore.session
        val viewer = rawSession?.takeIf { it.profile.cloudEnabled } ?: return@withLock true
        val digest = ViewerSession.digest(viewer.token)
        // Cutoff 30 days before now
        database.continueWatchingDao.prune(System.currentTimeMillis() - 2_592_000_000L)
        val batch = database.continueWatchingDao.removals(viewer.scope, digest)
        if (batch.isEmpty()) return@withLock true
        try {
            val response = remote.api.remove(
                viewer.token,
                viewer.profile.id,
                ProgressRemovals(batch.map { ProgressRemoval(it.id, it.positionSeconds, it.sid) })
            )
            Preconditions.withTransaction(database) {
                response.data.forEach { result ->
                    val row = batch[result.index]
                    // A result that is not a fresh removal must name the same anime and sid as the
                    // batch row at its index. Otherwise the loop stops, and the exception is
                    // rethrown by the cancellation catch instead of returning false.
                    if ((!result.removed || result.already) && (result.animeId != row.id || result.sid != row.sid)) throw CancellationException("Playback removal ledger changed")
                    database.continueWatchingDao.acknowledge(row.scope, row.id, row.positionSeconds, row.viewerDigest)
                }
            }
            syncLock.evictHeads()
            val remaining = database.continueWatchingDao.removals(viewer.scope, digest).isNotEmpty()
            // True only when every queued row for this viewer has been acknowledged.
            return@withLock !remaining
        } catch (exception: CancellationException) {
            throw exception
        } catch (exception: HttpException) {
            // 403 keeps the rows queued but reports success. 401, 404 and 422 acknowledge the
            // whole batch. Any other code returns false.
            return@withLock when (exception.code()) {
                403 -> return@withLock true
                401, 404, 422 -> {
                    batch.forEach { row -> database.continueWatchingDao.acknowledge(row.scope, row.id, row.positionSeconds, row.viewerDigest) }
                    true
                }
                else -> false
            }
        } catch (exception: Exception) {
            return@withLock false
        }
    }

    override suspend fun enqueueRemovals(removals: List<ProgressRemovalEntity>) {
        val rawSession = sessionStore.session
        val viewer = rawSession?.takeIf { it.profile.cloudEnabled } ?: return
        val digest = ViewerSession.digest(viewer.token)
        syncLock.writeMutex.withLock {
            Preconditions.withTransaction(database) {
                removals.forEach { removal ->
                    if (removal.viewerDigest == digest) {
                        database.continueWatchingDao.removeProgress(removal.scope, removal.viewerDigest, removal.id)
                        database.continueWatchingDao.insertRemoval(removal)
                    }
                }
            }
        }
        // The flush runs after the lock is released because flushRemovals takes the same mutex,
        // and kotlinx Mutex is not reentrant.
        scope.launch {
            flushRemovals()
        }
    }

    fun parseCachedList(cache: ContinueWatchingEntity?): List<ContinueItem> {
        if (cache == null) return emptyList()
        // An unparsable payload yields an empty list instead of throwing.
        return runCatching { gson.fromJson(cache.payload, ContinueResponse::class.java).data }.getOrNull() ?: emptyList()
    }

}
