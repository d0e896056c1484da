/*
 * Keeps a cloud continue-watching list cached locally in Room and pushes queued progress removals
 * to the server for the current viewer. The three repository operations each take the shared mutex
 * of the ProfileProgressCoordinator, so refreshes, enqueues and flushes run one at a time.
 * Enqueuing writes removal rows in one transaction and then launches a flush on the injected
 * scope. Flushing sends the pending batch and settles the rows from the server's answer. Work goes
 * ahead only while the stored session has cloud enabled, and the cache holds Gson JSON that
 * parseCachedList reads back.
 */
package app.core

import android.content.Context
import androidx.room.withTransaction
import com.google.gson.Gson
import com.dorrorio.data.local.AnimePlusDatabase
import com.dorrorio.data.local.entity.ContinueWatchingEntity
import com.dorrorio.data.local.entity.ProgressRemovalEntity
import com.dorrorio.data.remote.profiles.ContinueEntry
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
    internal val database: AnimePlusDatabase,
    private val sessionStore: ViewerGrantStore,
    private val scope: CoroutineScope,
    private val context: Context,
    private val syncLock: ProfileProgressCoordinator
) : ContinueWatchingRepository {

    internal val gson = Gson()

    override suspend fun refreshCache(session: ViewerSession): Unit = syncLock.mutex.withLock {
        // Skips when the session passed in is no longer the stored one, so a stale caller cannot
        // write a different viewer's cache.
        if (sessionStore.getSession()?.token != session.token) return@withLock
        if (sessionStore.getSession()?.profile?.cloudEnabled != true) return@withLock

        try {
            val response = remote.api.get(session.token, session.profile.id)
            // The session is checked again after the request, because the token or cloud flag may
            // have changed while the call was suspended.
            if (sessionStore.getSession()?.token != session.token || sessionStore.getSession()?.profile?.cloudEnabled != true) return@withLock
            // Only the first 100 entries are cached: a 250-entry response stores 100, and a
            // 30-entry one stores all 30.
            val sanitized = response.copy(data = response.data.take(100))
            database.continueWatchingDao().putCache(
                ContinueWatchingEntity(
                    updatedAt = System.currentTimeMillis(),
                    scope = session.scope,
                    grantHash = ViewerSession.digest(session.token),
                    payload = gson.toJson(sanitized)
                )
            )
        } catch (exception: CancellationException) {
            throw exception
        } catch (exception: HttpException) {
            // The scope's cache is cleared only for these codes and only if the token still
            // matches, so an error from an outdated request cannot wipe a newer viewer's cache.
            if (exception.code() in listOf(401, 403, 404) && sessionStore.getSession()?.token == session.token) {
                database.continueWatchingDao().clearCache(session.scope)
            }
        } catch (exception: Exception) {
        }
    }

    /**
     * True means nothing is left to send or the batch was settled, and false means the removals
     * are still pending.
     */
    override suspend fun flushRemovals(): Boolean = syncLock.mutex.withLock {
        val rawSession = sessionStore.getSession()
        // Without a cloud-enabled session there is nothing to flush, so this counts as success.
        val viewer = rawSession?.takeIf { it.profile.cloudEnabled } ?: return@withLock true
        val digest = ViewerSession.digest(viewer.token)
        // Cutoff 30 days before now
        database.continueWatchingDao().prune(System.currentTimeMillis() - 2_592_000_000L)
        val batch = database.continueWatchingDao().removals(viewer.scope, digest)
        if (batch.isEmpty()) return@withLock true
        try {
            val response = remote.api.remove(
                viewer.token,
                viewer.profile.id,
                ProgressRemovals(batch.map { ProgressRemoval(it.type, it.playableId, it.version) })
            )
            // The response is applied to the whole batch inside one transaction, so the rows
            // change together or not at all.
            database.withTransaction { PlaybackAckSync(response, batch, this, viewer, digest).run() }
            syncLock.release()
            val remaining = database.continueWatchingDao().removals(viewer.scope, digest).isNotEmpty()
            // This is a fresh query, so removals enqueued for the same scope and digest during the
            // request also keep the result false.
            return@withLock !remaining
        } catch (exception: CancellationException) {
            throw exception
        } catch (exception: HttpException) {
            return@withLock when (exception.code()) {
                // On 403 the rows are left unacknowledged but true is still returned.
                403 -> return@withLock true
                // On 401, 404 or 422 each batch row is acknowledged by its scope, type, playableId
                // and requestId.
                401, 404, 422 -> {
                    batch.forEach { row -> database.continueWatchingDao().acknowledge(row.scope, row.type, row.playableId, row.requestId) }
                    true
                }
                else -> false
            }
        } catch (exception: Exception) {
            // Any other failure returns false and leaves the rows queued.
            return@withLock false
        }
    }

    override suspend fun enqueueRemovals(removals: List<ProgressRemovalEntity>) {
        val rawSession = sessionStore.getSession()
        val viewer = rawSession?.takeIf { it.profile.cloudEnabled } ?: return
        val digest = ViewerSession.digest(viewer.token)
        syncLock.mutex.withLock {
            database.withTransaction {
                // Removals whose grantHash differs from the current token's digest are dropped
                // here.
                removals.forEach { removal ->
                    if (removal.grantHash == digest) {
                        // The local playback row is retired, and its version (the server's last
                        // acknowledged one) is the version the removal expects.
                        val local = database.cloudPlaybackDao().get(removal.scope, removal.type, removal.playableId)?.takeIf { it.grantHash == digest }
                        local?.let { database.cloudPlaybackDao().retire(it.scope, it.type, it.playableId, it.requestId) }
                        // If a matching local playback row exists, the stored removal takes that
                        // row's version; otherwise it is stored as given.
                        database.continueWatchingDao().putRemoval(local?.let { removal.copy(version = it.version) } ?: removal)
                    }
                }
            }
        }
        // The flush is launched after the lock block ends and is not awaited, because
        // flushRemovals takes the same non-reentrant mutex.
        scope.launch {
            flushRemovals()
        }
    }

    fun parseCachedList(cache: ContinueWatchingEntity?): List<ContinueEntry> {
        if (cache == null) return emptyList()
        // A null cache and a payload that fails to parse both give an empty list.
        return runCatching { gson.fromJson(cache.payload, ContinueResponse::class.java).data }.getOrNull() ?: emptyList()
    }

}
