/*
 * Keeps the watch history in a local Room table, split by viewer scope, and presents it merged
 * with the profile's cloud continue-watching state. saveHistory upserts rows asynchronously on the
 * injected scope. getHistoryFlow re-subscribes on every session change and combines local rows,
 * the cached cloud list, queued removals and the playback outbox before handing them to
 * HistoryMerger. Deletions first enqueue a cloud removal through the continue-watching repository
 * and then delete locally, both under the shared sessionSource mutex. Local rows and cloud entries
 * get their ids from the same formula, so the two can be matched.
 */
package app.core

import com.dorrorio.data.local.AnimePlusDatabase
import com.dorrorio.data.local.dao.HistoryDao
import com.dorrorio.data.local.entity.HistoryEntity
import com.dorrorio.data.local.entity.ProgressRemovalEntity
import com.dorrorio.domain.model.history.History
import com.dorrorio.domain.model.media.MediaType
import com.dorrorio.domain.model.profile.ViewerSession
import com.dorrorio.data.remote.profiles.ContinueEntry
import com.dorrorio.data.remote.profiles.ContinueResponse
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.time.Instant
import java.util.Date
import java.util.UUID

/** The viewer's local watch history (Room `history`), one row per movie or episode. */
interface HistoryRepository {
    fun getHistoryFlow(): Flow<List<History>>

    fun saveHistory(
        mediaId: Int,
        seasonId: Int?,
        episodeId: Int?,
        seasonNumber: Int?,
        episodeNumber: Float?,
        mediaName: String,
        mediaType: MediaType,
        coverUrl: String?,
        duration: Long,
        playbackPosition: Long,
        playbackSpeed: Float,
        aid: Int
    )

    /**
     * Returns null when no row matches in the current viewer scope.
     */
    suspend fun findHistory(mediaId: Int, episodeId: Int?, mediaType: MediaType): History?

    suspend fun clearViewerHistory()

    /**
     * Has no effect for an entry whose viewer scope is not the current one.
     */
    suspend fun deleteHistory(history: History)
}

/**
 * When defaultViewerScope is non-null, it pins every read and write to that scope instead of the
 * session's. The scope runs both saveHistory writes and cloud cache refreshes, so their lifetime
 * follows it.
 */
class HistoryRepositoryImpl(
    val historyDao: HistoryDao,
    val database: AnimePlusDatabase,
    val sessionStore: ViewerGrantStore,
    val scope: CoroutineScope,
    private val defaultViewerScope: String?,
    val collector: ContinueWatchingRepository,
    val sessionSource: Mutex
) : HistoryRepository {

    /**
     * Local history merged with the viewer profile's cloud state: its continue-watching list (cached by
     * [collector], refreshed on collection and after each sync), queued removals and playback
     * outbox; see [HistoryMerger].
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    override fun getHistoryFlow(): Flow<List<History>> = sessionStore.session.flatMapLatest { session ->
        val viewerScope = getViewerScope()
        val dao = database.continueWatchingDao()
        // The grant is a digest of the session token and is null when signed out. It keys the
        // removals query and decides whether the cached cloud list belongs to this session.
        val grant = session?.let { ViewerSession.digest(it.token) }
        // When signed out, removals fall back to a single empty list so that combine still emits.
        val removals = grant?.let { dao.observeRemovals(viewerScope, it) } ?: flowOf(emptyList())
        // This lives inside the flatMapLatest block, so it starts as null for each session, and
        // the first combined emission of a signed-in session always triggers a refresh.
        var syncedVersions: List<Long>? = null
        combine(historyDao.getAll(viewerScope), dao.observeCache(viewerScope), removals, database.cloudPlaybackDao().observe(viewerScope)) { local, cache, removed, cloud ->
            // The cloud list is refreshed at the first emission and each time a checkpoint reaches the server.
            val synced = cloud.filterNot { it.dirty }.map { it.version }
            // The refresh is launched on scope and does not hold up this emission. For example,
            // synced versions [3, 5] followed by [3, 5, 6] trigger another refresh, while an
            // unchanged list does not.
            if (synced != syncedVersions) session?.let { scope.launch { collector.refreshCache(it) } }
            syncedVersions = synced
            // A missing cache or an unparsable payload gives an empty cloud list instead of
            // failing the flow. The last argument counts the cache as current only when it was
            // stored under the same grant.
            val filter = HistoryFilter(
                cache?.scope,
                runCatching { Gson().fromJson(cache?.payload, ContinueResponse::class.java).data.map { it.toHistory(viewerScope) } }.getOrNull().orEmpty(),
                removed.map { "${it.type}:${it.playableId}" }.toSet(),
                cache != null && cache.grantHash == grant,
            )
            // A new merger is built for each emission, bound to the current session and viewer
            // scope.
            HistoryMerger(session, viewerScope).merge(local.map { it.toHistory() }, filter, cloud)
        }
    }

    override fun saveHistory(
        mediaId: Int,
        seasonId: Int?,
        episodeId: Int?,
        seasonNumber: Int?,
        episodeNumber: Float?,
        mediaName: String,
        mediaType: MediaType,
        coverUrl: String?,
        duration: Long,
        playbackPosition: Long,
        playbackSpeed: Float,
        aid: Int
    ) {
        // Resolved before launching, so the write uses the scope in effect at call time. A
        // non-null default always overrides the store.
        val viewerScope = getViewerScope()
        // UNDISPATCHED runs the write on the caller's thread up to its first suspension; saveHistory
        // returns without waiting for the write to finish.
        scope.launch(start = CoroutineStart.UNDISPATCHED) {
            // With an episode id, the row is matched per episode; without one, per media.
            val existing = if (episodeId != null) historyDao.getByEpisodeId(viewerScope, episodeId, mediaType)
                           else historyDao.get(viewerScope, mediaId, mediaType)
            val now = System.currentTimeMillis()
            // On update, fields not named in copy, such as id and createdAt, keep their stored
            // values. A new row's id is the hash of "<type>:<mediaId>:<episodeId or 0>", the same
            // key ContinueEntry.toHistory uses. For example, a movie with mediaId 42 hashes
            // "<type>:42:0", so a cloud entry and its local row share an id.
            val entry = existing?.copy(
                mediaId = mediaId,
                seasonId = seasonId,
                episodeId = episodeId,
                seasonNumber = seasonNumber,
                episodeNumber = episodeNumber,
                mediaName = mediaName,
                coverUrl = coverUrl,
                duration = duration,
                playbackPosition = playbackPosition,
                playbackSpeed = playbackSpeed,
                lastPlayedTime = now,
                aid = aid
            ) ?: HistoryEntity(
                viewerScope,
                "${mediaType.type}:$mediaId:${episodeId ?: 0}".hashCode(),
                mediaId,
                seasonId,
                episodeId,
                seasonNumber,
                episodeNumber,
                mediaName,
                mediaType,
                coverUrl,
                duration,
                playbackPosition,
                playbackSpeed,
                now,
                1.0f,
                aid,
                // Set only on insert; later updates leave it as first stored.
                Date()
            )
            historyDao.upsert(entry)
        }
    }

    override suspend fun findHistory(mediaId: Int, episodeId: Int?, mediaType: MediaType): History? {
        // The scope is read at call time, the same way saveHistory resolves it.
        val viewerScope = getViewerScope()
        // When episodeId is present, the lookup uses it and ignores mediaId.
        val entity = if (episodeId != null) historyDao.getByEpisodeId(viewerScope, episodeId, mediaType)
                     else historyDao.get(viewerScope, mediaId, mediaType)
        return entity?.toHistory()
    }

    override suspend fun clearViewerHistory() {
        val viewerScope = getViewerScope()
        // This is the same lock deleteHistory takes, so within this class a clear and a single
        // delete never interleave their enqueue and delete steps.
        sessionSource.withLock {
            // first() takes one snapshot of the current rows before deletion, so each of them can
            // still be turned into a removal.
            val items = historyDao.getAll(viewerScope).first().map { it.toHistory() }
            // Rows that yield no removal, because the viewer is signed out, the type is
            // unsupported or the episode id is missing, are only deleted locally.
            collector.enqueueRemovals(items.mapNotNull { it.toRemoval() })
            // The delete runs after the enqueue, so if enqueueing throws, the local rows stay in
            // place.
            historyDao.deleteAll(viewerScope)
        }
    }

    override suspend fun deleteHistory(history: History) {
        // Entries from another viewer scope are skipped without an error.
        if (history.viewerScope == getViewerScope()) {
            sessionSource.withLock {
                collector.enqueueRemovals(listOfNotNull(history.toRemoval()))
                historyDao.deleteById(history.viewerScope, history.id)
            }
        }
    }

    fun getViewerScope(): String {
        return defaultViewerScope ?: sessionStore.sessionScope()
    }

    /** The cloud removal of this entry's progress, for a signed-in viewer profile. */
    private fun History.toRemoval(): ProgressRemovalEntity? {
        // When signed out there is no grant to tie a removal to, so none is produced.
        val session = sessionStore.getSession() ?: return null
        val type = when (mediaType) {
            MediaType.MOVIE -> "movie"
            MediaType.SERIE, MediaType.EPISODE -> "serie_episode"
            MediaType.ANIME, MediaType.ANIME_EPISODE -> "anime_episode"
            else -> return null
        }
        // Movies are keyed by mediaId and episode types by episodeId. For example, an EPISODE
        // entry with a null episodeId yields no removal.
        val id = (if (type == "movie") mediaId else episodeId) ?: return null
        // cloudVersion falls back to 0 when the entry has none. Each removal gets a fresh UUID and
        // the current time, plus the digest of the token that queued it.
        return ProgressRemovalEntity(
            viewerScope, type, id.toLong(), ViewerSession.digest(session.token), cloudVersion ?: 0,
            UUID.randomUUID().toString(), System.currentTimeMillis()
        )
    }

    /** A cloud continue-watching entry as a history entry (the id a local row of it would have). */
    private fun ContinueEntry.toHistory(viewerScope: String): History {
        val mediaType = MediaType.fromString(media.type)
        // lastPlayedTime becomes null when playedAt is not a string that Instant.parse accepts,
        // such as an ISO-8601 instant ending in Z.
        return History(
            viewerScope = viewerScope,
            cloudVersion = version,
            id = "${mediaType.type}:${media.id}:${episode?.id ?: 0}".hashCode(),
            mediaId = media.id,
            seasonId = episode?.seasonId,
            episodeId = episode?.id,
            seasonNumber = episode?.seasonNumber,
            episodeNumber = episode?.episodeNumber,
            mediaName = media.name,
            mediaType = mediaType,
            coverUrl = media.poster,
            duration = duration,
            playbackPosition = position,
            lastPlayedTime = runCatching { Instant.parse(playedAt).toEpochMilli() }.getOrNull(),
        )
    }

    /**
     * cloudVersion is not passed, so local rows carry History's default for it and only cloud
     * entries carry a version.
     */
    private fun HistoryEntity.toHistory(): History = History(
        viewerScope = viewerScope,
        id = id,
        mediaId = mediaId,
        seasonId = seasonId,
        episodeId = episodeId,
        seasonNumber = seasonNumber,
        episodeNumber = episodeNumber,
        mediaName = mediaName,
        mediaType = mediaType,
        coverUrl = coverUrl,
        duration = duration,
        playbackPosition = playbackPosition,
        playbackSpeed = playbackSpeed,
        lastPlayedTime = lastPlayedTime,
        videoScale = videoScale,
        aid = aid,
        createdAt = createdAt
    )
}
