package com.dorrorio.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.dorrorio.data.local.entity.HistoryEntity
import com.dorrorio.domain.model.media.MediaType
import java.util.Date
import kotlinx.coroutines.flow.Flow

@Dao
interface HistoryDao {

    @Query("SELECT * FROM history WHERE viewerScope = :viewerScope")
    fun getAll(viewerScope: String): Flow<List<HistoryEntity>>

    /**
     * The query sits between % wildcards unescaped, so % or _ in it act as wildcards, and an empty
     * query matches every row in the scope.
     */
    @Query("SELECT * FROM history WHERE viewerScope = :viewerScope AND mediaName LIKE '%' || :query || '%'")
    suspend fun search(viewerScope: String, query: String): List<HistoryEntity>

    /**
     * Conflicts are on viewerScope plus id; the whole stored row is replaced.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(medium: HistoryEntity)

    /**
     * Matches the row key id, not mediaId.
     */
    @Query("DELETE FROM history WHERE viewerScope = :viewerScope AND id IN (:mediaIds)")
    suspend fun delete(viewerScope: String, mediaIds: List<Int>)

    @Query("DELETE FROM history WHERE viewerScope = :viewerScope AND id = :id")
    suspend fun deleteById(viewerScope: String, id: Int)

    @Query("DELETE FROM history WHERE viewerScope = :viewerScope")
    suspend fun deleteAll(viewerScope: String)

    @Query("DELETE FROM history WHERE viewerScope = :viewerScope AND createdAt < :beforeDate")
    suspend fun deleteOlderThan(viewerScope: String, beforeDate: Date)

    /**
     * Several rows can share a mediaId, so without an ORDER BY which one comes back is not fixed.
     */
    @Query("SELECT * FROM history WHERE viewerScope = :viewerScope AND mediaId = :mediaId AND mediaType = :mediaType LIMIT 1")
    suspend fun get(viewerScope: String, mediaId: Int, mediaType: MediaType): HistoryEntity?

    @Query("SELECT * FROM history WHERE viewerScope = :viewerScope AND mediaId = :mediaId AND mediaType = :mediaType LIMIT 1")
    suspend fun getHistory(viewerScope: String, mediaId: Int, mediaType: MediaType): HistoryEntity?

    @Query("SELECT * FROM history WHERE viewerScope = :viewerScope AND episodeId = :episodeId AND mediaType = :mediaType ORDER BY createdAt DESC LIMIT 1")
    suspend fun getEpisodeHistory(viewerScope: String, episodeId: Int, mediaType: MediaType): HistoryEntity?

    @Query("SELECT * FROM history WHERE viewerScope = :viewerScope AND episodeId = :episodeId AND mediaType = :mediaType LIMIT 1")
    suspend fun getByEpisodeId(viewerScope: String, episodeId: Int, mediaType: MediaType): HistoryEntity?

    @Query("UPDATE history SET playbackSpeed = :playbackSpeed WHERE viewerScope = :viewerScope AND mediaId = :mediaId AND mediaType = :mediaType")
    suspend fun updateHistoryPlaybackSpeed(viewerScope: String, mediaId: Int, mediaType: MediaType, playbackSpeed: Float)

    /**
     * Updates every row in the scope sharing this mediaId and type, not a single row.
     */
    @Query("UPDATE history SET playbackPosition = :position WHERE viewerScope = :viewerScope AND mediaId = :mediaId AND mediaType = :mediaType")
    suspend fun updateHistoryPosition(viewerScope: String, mediaId: Int, mediaType: MediaType, position: Long)

    @Query("UPDATE history SET lastPlayedTime = :lastPlayedTime WHERE viewerScope = :viewerScope AND mediaId = :mediaId AND mediaType = :mediaType")
    suspend fun updateHistoryLastPlayedTime(viewerScope: String, mediaId: Int, mediaType: MediaType, lastPlayedTime: Long)

    @Query("UPDATE history SET videoScale = :zoom WHERE viewerScope = :viewerScope AND mediaId = :mediaId AND mediaType = :mediaType")
    suspend fun updateHistoryZoom(viewerScope: String, mediaId: Int, mediaType: MediaType, zoom: Float)

    @Query("UPDATE history SET aid = :audioTrackIndex WHERE viewerScope = :viewerScope AND mediaId = :mediaId AND mediaType = :mediaType")
    suspend fun updateHistoryAudioTrack(viewerScope: String, mediaId: Int, mediaType: MediaType, audioTrackIndex: Int)

    /**
     * Writes position, speed and audio track in one statement, so they never disagree across a
     * partial update.
     */
    @Query("UPDATE history SET playbackPosition = :position, playbackSpeed = :playbackSpeed, aid = :aid WHERE viewerScope = :viewerScope AND mediaId = :mediaId AND mediaType = :mediaType")
    suspend fun updateHistoryState(viewerScope: String, mediaId: Int, mediaType: MediaType, position: Long, playbackSpeed: Float, aid: Int)

    /**
     * COUNT(DISTINCT) skips rows whose mediaId is null.
     */
    @Query("SELECT COUNT(DISTINCT mediaId) FROM history WHERE viewerScope = :viewerScope")
    suspend fun getTotalCount(viewerScope: String): Int

    /**
     * A media counts once if any of its rows reached its duration; a row with duration 0 qualifies
     * at any position.
     */
    @Query("SELECT COUNT(DISTINCT mediaId) FROM history WHERE viewerScope = :viewerScope AND playbackPosition >= duration")
    suspend fun getCompletedCount(viewerScope: String): Int
}
