package com.dorrorio.data.local.entity

import androidx.room.Entity
import com.dorrorio.domain.model.media.MediaType
import java.util.Date

/**
 * Keyed by viewerScope and id, so several rows may share a mediaId, and updates keyed by mediaId
 * reach all of them.
 */
@Entity(tableName = "history", primaryKeys = ["viewerScope", "id"])
data class HistoryEntity(
        val viewerScope: String,
        val id: Int,
        val mediaId: Int?,
        val seasonId: Int?,
        val episodeId: Int?,
        val seasonNumber: Int?,
        val episodeNumber: Float?,
        val mediaName: String,
        val mediaType: MediaType,
        val coverUrl: String?,
        val duration: Long,
        val playbackPosition: Long,
        val playbackSpeed: Float?,
        val lastPlayedTime: Long?,
        val videoScale: Float,
        val aid: Int?,
        val createdAt: Date
)
