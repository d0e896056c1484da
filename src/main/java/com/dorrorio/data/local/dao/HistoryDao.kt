/*
 * Room access to the per-viewer playback history table, where every query filters by viewer_scope
 * so one scope never sees another's rows. getAll streams rows with the newest last_played_time
 * first, and the other reads return a list or one nullable row. The narrow update methods each
 * rewrite one or a few playback columns on every row matching scope, media_id and media_type,
 * while upsert writes a whole row.
 */
package com.dorrorio.data.local.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import com.dorrorio.data.local.entity.HistoryEntity
import com.dorrorio.domain.model.media.MediaType
import java.util.Date
import kotlinx.coroutines.flow.Flow

@Dao
interface HistoryDao {

    /**
     * Rows with a null last_played_time sort last, because SQLite treats NULL as the smallest
     * value.
     */
    @Query("SELECT * FROM history WHERE viewer_scope = :viewerScope ORDER BY last_played_time DESC")
    fun getAll(viewerScope: String): Flow<List<HistoryEntity>>

    /**
     * query sits between % wildcards, so any substring matches and an empty query matches every
     * row of the scope. A % or _ typed inside it still acts as a wildcard, and SQLite's LIKE
     * ignores ASCII case by default.
     */
    @Query("SELECT * FROM history WHERE viewer_scope = :viewerScope AND media_name LIKE '%' || :query || '%' ORDER BY last_played_time DESC")
    suspend fun search(viewerScope: String, query: String): List<HistoryEntity>

    /**
     * Conflicts are on viewerScope plus id; the stored row is then updated whole.
     */
    @Upsert
    suspend fun upsert(medium: HistoryEntity)

    /**
     * Matches mediaId, not the row key id.
     */
    @Query("DELETE FROM history WHERE viewer_scope = :viewerScope AND media_id IN (:mediaIds)")
    suspend fun delete(viewerScope: String, mediaIds: List<Int>)

    /**
     * Removes at most one row, since viewer_scope plus id is the primary key.
     */
    @Query("DELETE FROM history WHERE viewer_scope = :viewerScope AND id = :id")
    suspend fun deleteById(viewerScope: String, id: Int)

    @Query("DELETE FROM history WHERE viewer_scope = :viewerScope")
    suspend fun deleteAll(viewerScope: String)

    /**
     * Rows whose last_played_time is null never satisfy the comparison and are kept.
     */
    @Query("DELETE FROM history WHERE viewer_scope = :viewerScope AND last_played_time < :beforeDate")
    suspend fun deleteOlderThan(viewerScope: String, beforeDate: Date)

    /**
     * get and getHistory run the same query. With several matching rows, LIMIT 1 without ORDER BY
     * leaves the choice of row to SQLite.
     */
    @Query("SELECT * FROM history WHERE viewer_scope = :viewerScope AND media_id = :mediaId AND media_type = :mediaType LIMIT 1")
    suspend fun get(viewerScope: String, mediaId: Int, mediaType: MediaType): HistoryEntity?

    @Query("SELECT * FROM history WHERE viewer_scope = :viewerScope AND media_id = :mediaId AND media_type = :mediaType LIMIT 1")
    suspend fun getHistory(viewerScope: String, mediaId: Int, mediaType: MediaType): HistoryEntity?

    @Query("SELECT * FROM history WHERE viewer_scope = :viewerScope AND episode_id = :episodeId AND media_type = :mediaType ORDER BY created_at DESC LIMIT 1")
    suspend fun getEpisodeHistory(viewerScope: String, episodeId: Int, mediaType: MediaType): HistoryEntity?

    @Query("SELECT * FROM history WHERE viewer_scope = :viewerScope AND episode_id = :episodeId AND media_type = :mediaType LIMIT 1")
    suspend fun getByEpisodeId(viewerScope: String, episodeId: Int, mediaType: MediaType): HistoryEntity?

    @Query("UPDATE history SET playback_speed = :playbackSpeed WHERE viewer_scope = :viewerScope AND media_id = :mediaId AND media_type = :mediaType")
    suspend fun updateHistoryPlaybackSpeed(viewerScope: String, mediaId: Int, mediaType: MediaType, playbackSpeed: Float)

    /**
     * Changes every row that matches scope, media_id and media_type, so several rows can change at
     * once; when none match, the update silently does nothing.
     */
    @Query("UPDATE history SET playback_position = :position WHERE viewer_scope = :viewerScope AND media_id = :mediaId AND media_type = :mediaType")
    suspend fun updateHistoryPosition(viewerScope: String, mediaId: Int, mediaType: MediaType, position: Long)

    @Query("UPDATE history SET last_played_time = :lastPlayedTime WHERE viewer_scope = :viewerScope AND media_id = :mediaId AND media_type = :mediaType")
    suspend fun updateHistoryLastPlayedTime(viewerScope: String, mediaId: Int, mediaType: MediaType, lastPlayedTime: Long)

    /**
     * video_scale is the column behind the entity's videoScale, passed here as zoom.
     */
    @Query("UPDATE history SET video_scale = :zoom WHERE viewer_scope = :viewerScope AND media_id = :mediaId AND media_type = :mediaType")
    suspend fun updateHistoryZoom(viewerScope: String, mediaId: Int, mediaType: MediaType, zoom: Float)

    @Query("UPDATE history SET aid = :audioTrackIndex WHERE viewer_scope = :viewerScope AND media_id = :mediaId AND media_type = :mediaType")
    suspend fun updateHistoryAudioTrack(viewerScope: String, mediaId: Int, mediaType: MediaType, audioTrackIndex: Int)

    /**
     * Writes position, speed and audio track in one statement, so all three change together rather
     * than through three separate updates.
     */
    @Query("UPDATE history SET playback_position = :position, playback_speed = :playbackSpeed, aid = :aid WHERE viewer_scope = :viewerScope AND media_id = :mediaId AND media_type = :mediaType")
    suspend fun updateHistoryState(viewerScope: String, mediaId: Int, mediaType: MediaType, position: Long, playbackSpeed: Float, aid: Int)

    /**
     * Counts rows, not distinct media.
     */
    @Query("SELECT COUNT(*) FROM history WHERE viewer_scope = :viewerScope")
    suspend fun getTotalCount(viewerScope: String): Int

    /**
     * A row counts once its position reaches 90% of its duration; a row with duration 0 never does.
     */
    @Query("SELECT COUNT(*) FROM history WHERE viewer_scope = :viewerScope AND (playback_position * 100.0 / duration) >= 90.0")
    suspend fun getCompletedCount(viewerScope: String): Int
}
