/*
 * Keeps one local Room row for each scope, type and playable id, mirroring a server playback
 * session, and keeps it in step with the remote API. openPlayback writes a fresh active row first
 * and then stores the session id, epoch, version and sequence that the server returns;
 * fetchPosition flushes dirty checkpoints and then calls openPlayback while holding the
 * coordinator's mutex. savePosition hands each position to a ProfileSyncJob launched on the
 * injected scope. syncCheckpoints uploads dirty rows in one batch and then clears, deactivates or
 * retires them based on the reply. startPlayback retries the start for rows that never got a
 * session id, and several paths recheck the session token after a network call so that rows for an
 * old grant are not written.
 */
package app.core

import android.content.Context
import androidx.room.withTransaction
import com.dorrorio.data.local.AnimePlusDatabase
import com.dorrorio.data.local.entity.CloudPlaybackEntity
import com.dorrorio.data.remote.profiles.PlaybackBatch
import com.dorrorio.data.remote.profiles.PlaybackCheckpoint
import com.dorrorio.data.remote.profiles.PlaybackRemote
import com.dorrorio.data.remote.profiles.PlaybackStartRequest
import com.dorrorio.domain.model.media.MediaType
import com.dorrorio.domain.model.profile.ViewerSession
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import retrofit2.HttpException
import java.time.Instant

class PlaybackRepository(
    private val remote: PlaybackRemote,
    internal val database: AnimePlusDatabase,
    internal val sessions: ViewerGrantStore,
    private val scope: CoroutineScope,
    internal val context: Context,
    override val progress: PlaybackCompletionPolicy,
    internal val syncGate: ProfileProgressCoordinator
) : CloudPlaybackStore {
    private val mutex = Mutex()

    /**
     * Runs only when the key still matches the current session and the stored row is for the same
     * request id, is active and has no session id; in every other case it returns without calling
     * the server.
     */
    override suspend fun startPlayback(key: PlaybackKey) {
        syncGate.mutex.withLock {
            val session = sessions.getSession()?.takeIf {
                it.scope == key.scope && ViewerSession.digest(it.token) == key.grantHash
            } ?: return
            val row = database.cloudPlaybackDao().get(key.scope, key.type, key.playableId)
            // The local row never got a server session and has been idle for at least 30 seconds
            if (row?.requestId == key.requestId && row.active && row.sessionId == null &&
                System.currentTimeMillis() - row.lastFlush >= 30_000
            ) database.withTransaction {
                // The row is re-read inside the transaction and lastFlush is set to now, so a
                // second call does nothing for 30 seconds. For example, lastFlush 1,000,000 and
                // now 1,031,000 gives 31,000, which passes, and a call at 1,040,000 then sees
                // 9,000 and returns.
                val stale = database.cloudPlaybackDao().get(key.scope, key.type, key.playableId)
                    ?: return@withTransaction
                database.cloudPlaybackDao().put(stale.copy(lastFlush = System.currentTimeMillis()))
            } else return
            try {
                val grant = remote.api.start(
                    session.token,
                    session.profile.id,
                    PlaybackStartRequest(key.type, key.playableId, key.requestId)
                ).data
                progress.update(grant.completionPercent)
                database.withTransaction {
                    // The session may have changed during the network call, and in that case the
                    // old grant's ids are not written.
                    if (sessions.getSession()?.token != session.token) return@withTransaction
                    // The row may have been removed while the request was in flight, and in that
                    // case nothing is written.
                    val current = database.cloudPlaybackDao().get(key.scope, key.type, key.playableId)
                        ?: return@withTransaction
                    database.cloudPlaybackDao().put(
                        current.copy(
                            sessionId = grant.id,
                            epoch = grant.epoch,
                            version = grant.version,
                            sequence = grant.sequence
                        )
                    )
                }
            } catch (error: CancellationException) {
                // Cancellation is rethrown so the coroutine actually stops instead of being
                // swallowed by the generic catch below.
                throw error
            } catch (error: HttpException) {
                // Only 403 and 409 retire the row for this request id. Other HTTP codes and other
                // exceptions leave it unchanged, so a call made 30 seconds later can try again.
                if (error.code() == 403 || error.code() == 409) database.cloudPlaybackDao()
                    .retire(key.scope, key.type, key.playableId, key.requestId)
            } catch (_: Exception) {
            }
        }
    }

    override suspend fun fetchPosition(
        mediaType: MediaType,
        movieId: Int,
        episodeId: Int?,
        requestId: String
    ): PlaybackResult {
        val session = sessions.getSession() ?: return PlaybackResult(null, null)
        // Only these media types map to server type strings, and any other type yields an empty
        // result.
        val type = when (mediaType) {
            MediaType.MOVIE -> "movie"
            MediaType.SERIE, MediaType.EPISODE -> "serie_episode"
            MediaType.ANIME, MediaType.ANIME_EPISODE -> "anime_episode"
            else -> return PlaybackResult(null, null)
        }
        // Movies are keyed by movieId and episodes by episodeId, so an episode type with a null
        // episodeId yields an empty result.
        val id = if (type == "movie") movieId.toLong() else episodeId?.toLong()
        if (id == null) return PlaybackResult(null, null)
        database.cloudPlaybackDao().get(session.scope, type, id)?.let {
            // syncCheckpoints takes syncGate.mutex itself, and a coroutine Mutex is not reentrant,
            // so this call has to happen before withLock below; its result is ignored.
            if (it.dirty && it.grantHash == ViewerSession.digest(session.token)) syncCheckpoints()
        }
        return syncGate.mutex.withLock {
            if (sessions.getSession()?.token != session.token) return PlaybackResult(null, null)
            openPlayback(mediaType, movieId, episodeId, requestId)
        }
    }

    override suspend fun openPlayback(
        mediaType: MediaType,
        movieId: Int,
        episodeId: Int?,
        requestId: String
    ): PlaybackResult {
        val session = sessions.getSession() ?: return PlaybackResult(null, null)
        if (!session.profile.cloudEnabled) return PlaybackResult(null, null)
        val type = when (mediaType) {
            MediaType.MOVIE -> "movie"
            MediaType.SERIE, MediaType.EPISODE -> "serie_episode"
            MediaType.ANIME, MediaType.ANIME_EPISODE -> "anime_episode"
            else -> return PlaybackResult(null, null)
        }
        val id = if (type == "movie") movieId.toLong() else episodeId?.toLong()
        if (id == null) return PlaybackResult(null, null)
        val grantHash = ViewerSession.digest(session.token)
        val key = PlaybackKey(session.scope, grantHash, type, id, requestId)
        // Acknowledges a continue-watching removal recorded for this playable, but only when it
        // belongs to the same grant.
        database.continueWatchingDao().removal(session.scope, type, id)?.takeIf { it.grantHash == grantHash }?.let {
            database.continueWatchingDao().acknowledge(it.scope, it.type, it.playableId, it.requestId)
        }
        val existing = database.cloudPlaybackDao().get(key.scope, type, id)
        // The same request already has a live server session, so its stored position is returned
        // without a network call.
        if (
            existing?.requestId == requestId &&
            existing.grantHash == grantHash &&
            existing.sessionId != null &&
            existing.active
        ) return PlaybackResult(key, existing.position)
        // A local position is reused only if it belongs to this grant and was not confirmed by the server yet
        val restored = existing
            ?.takeIf { it.grantHash == grantHash && it.active && (it.dirty || it.sessionId == null) }
            ?.position
        // The replacement row starts with no session id, zeroed counters and dirty false. It keeps
        // the restored position, or 0, and the previous duration.
        var current = CloudPlaybackEntity(
            scope = key.scope,
            type = type,
            playableId = id,
            grantHash = grantHash,
            requestId = requestId,
            sessionId = null,
            epoch = 0,
            version = 0,
            sequence = 0,
            position = 0,
            duration = 0,
            playedAt = System.currentTimeMillis(),
            dirty = false,
            active = true,
            lastFlush = System.currentTimeMillis()
        ).copy(
            position = restored ?: 0,
            duration = existing?.duration ?: 0
        )
        // The row is written before the network call, so if the start fails an active row with a
        // null session id remains, and startPlayback can retry it later for the same request id.
        database.cloudPlaybackDao().put(current)
        return try {
            val grant = remote.api.start(
                session.token,
                session.profile.id,
                PlaybackStartRequest(type, id, requestId)
            )
            progress.update(grant.data.completionPercent)
            // When the token changed during the call, the result is empty and the row keeps its
            // null session id.
            if (sessions.getSession()?.token != session.token) return PlaybackResult(null, null)
            // The local position wins only when the server version equals the old row's version.
            // With an old version of 4 and a grant version of 4, the restored position is kept;
            // with a grant version of 5, the server's progress position is used.
            val position = if (restored != null && existing?.version == grant.data.version) restored
            else grant.data.progress?.position
            current = current.copy(
                sessionId = grant.data.id,
                epoch = grant.data.epoch,
                version = grant.data.version,
                sequence = grant.data.sequence,
                position = position ?: 0
            )
            database.withTransaction {
                database.cloudPlaybackDao().put(current)
            }
            // The position returned can be null while the row stores 0.
            PlaybackResult(key, position)
        } catch (error: CancellationException) {
            throw error
        } catch (_: Exception) {
            // On failure the caller still gets the key and the locally restored position, and the
            // row stays without a session id.
            PlaybackResult(key, restored)
        }
    }

    /**
     * Returns true when no dirty rows are known to remain, or when there is no cloud-enabled
     * session, and false when a failure leaves rows dirty so they can be retried.
     */
    override suspend fun syncCheckpoints(): Boolean {
        return syncGate.mutex.withLock {
            val session = sessions.getSession()?.takeIf { it.profile.cloudEnabled } ?: return true
            val hash = ViewerSession.digest(session.token)
            // Only rows for the current scope and the current grant digest are sent.
            val rows = database.cloudPlaybackDao().dirty(session.scope, hash)
            if (rows.isEmpty()) return true
            try {
                val synced = remote.api.sync(
                    session.token,
                    session.profile.id,
                    PlaybackBatch(
                        rows.map {
                            PlaybackCheckpoint(
                                it.type,
                                it.playableId,
                                it.sessionId!!,
                                it.epoch,
                                it.sequence,
                                it.version,
                                it.position,
                                it.duration,
                                Instant.ofEpochMilli(it.playedAt).toString()
                            )
                        }
                    )
                )
                progress.update(synced.completionPercent)
                database.withTransaction {
                    synced.data.forEach { sync ->
                        val row = rows.firstOrNull { it.type == sync.type && it.playableId == sync.id } ?: return@forEach
                        database.continueWatchingDao()
                            .acknowledge(row.scope, row.type, row.playableId, row.requestId)
                        // An expired result only marks the row inactive, and the other fields are
                        // kept as they are.
                        if (sync.status == "expired") database.cloudPlaybackDao().put(row.copy(active = false))
                        else database.cloudPlaybackDao().put(
                            row.copy(
                                dirty = false,
                                // The server's new version is expected with the next checkpoint.
                                version = sync.progress?.version ?: row.version,
                                lastFlush = System.currentTimeMillis()
                            )
                        )
                    }
                }
            } catch (error: CancellationException) {
                throw error
            } catch (error: HttpException) {
                // HTTP codes other than these four return false and leave the rows untouched for a
                // later retry.
                if (error.code() !in listOf(401, 403, 404, 422)) return false
                // The server rejected these checkpoints, so they are retired locally
                rows.forEach {
                    database.cloudPlaybackDao().retire(it.scope, it.type, it.playableId, it.requestId)
                }
            } catch (_: Exception) {
                return false
            }
            // This release is reached only after a successful upload or a permanent rejection,
            // never on the early false returns.
            syncGate.release()
            // A full batch may have left further dirty rows behind
            if (rows.size >= 20) {
                // The dirty query is run again, and the result is true only if nothing is left.
                // For example, 20 rows sent with 3 more still dirty returns false.
                database.cloudPlaybackDao().dirty(
                    session.scope,
                    ViewerSession.digest(session.token)
                ).isEmpty()
            } else {
                true
            }
        }
    }

    /**
     * Does not suspend: it checks its inputs on the caller's thread and leaves the remaining work
     * to a launched job.
     */
    override fun savePosition(
        key: PlaybackKey?,
        position: Long,
        duration: Long,
        flush: Boolean
    ) {
        val active = key ?: return
        // A zero or negative duration, or a negative position, is dropped without any effect.
        if (duration <= 0 || position < 0) return
        // The key has to match the current session's scope and grant digest, and cloud sync has to
        // be enabled.
        val session = sessions.getSession()?.takeIf {
            it.scope == active.scope &&
                it.profile.cloudEnabled &&
                ViewerSession.digest(it.token) == active.grantHash
        } ?: return
        // The timestamp is taken at call time, so the job records when the position was reported
        // rather than when the job runs.
        val now = System.currentTimeMillis()
        // With UNDISPATCHED, the job runs on the caller's thread until its first suspension, so
        // jobs begin in the order of the calls.
        scope.launch(start = CoroutineStart.UNDISPATCHED) {
            ProfileSyncJob(this@PlaybackRepository, flush, session, active, position, duration, now).run()
        }
    }
}
