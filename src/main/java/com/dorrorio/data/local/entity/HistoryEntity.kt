/*
 * Room row for one history entry, keyed by viewer_scope plus id, so the same id can exist once in
 * each scope. Column names are set to the snake_case names used in HistoryDao's raw SQL, and the
 * Date field needs a type converter to be stored.
 */
package com.dorrorio.data.local.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import com.dorrorio.domain.model.media.MediaType
import java.util.Date

/**
 * mediaId and episodeId are nullable, so lookups on media_id or episode_id never match rows where
 * those are null. duration and playbackPosition feed HistoryDao's completion percentage.
 */
@Entity(tableName = "history", primaryKeys = ["viewer_scope", "id"])
data class HistoryEntity(
        @ColumnInfo(name = "viewer_scope") val viewerScope: String,
        val id: Int,
        @ColumnInfo(name = "media_id") val mediaId: Int?,
        @ColumnInfo(name = "season_id") val seasonId: Int?,
        @ColumnInfo(name = "episode_id") val episodeId: Int?,
        @ColumnInfo(name = "season_number") val seasonNumber: Int?,
        @ColumnInfo(name = "episode_number") val episodeNumber: Float?,
        @ColumnInfo(name = "media_name") val mediaName: String,
        @ColumnInfo(name = "media_type") val mediaType: MediaType,
        @ColumnInfo(name = "cover_url") val coverUrl: String?,
        val duration: Long,
        @ColumnInfo(name = "playback_position") val playbackPosition: Long,
        @ColumnInfo(name = "playback_speed") val playbackSpeed: Float?,
        @ColumnInfo(name = "last_played_time") val lastPlayedTime: Long?,
        @ColumnInfo(name = "video_scale") val videoScale: Float,
        val aid: Int?,
        @ColumnInfo(name = "created_at") val createdAt: Date
)
