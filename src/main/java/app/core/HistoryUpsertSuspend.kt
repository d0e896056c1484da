/*
 * Saves a watch-history row for one piece of content. It looks up a stored row by episode id when
 * one is given, and otherwise by season. It then either copies that row with the new playback
 * fields or builds a fresh entity. The result is written through the DAO's upsert.
 */
package app.core

import com.dorrorio.data.local.entity.HistoryEntity
import com.dorrorio.domain.model.media.MediaType
import java.util.Date

internal suspend fun upsertHistory(
    episodeId: Int?,
    repository: HistoryRepository2,
    contentId: String,
    media: MediaType,
    seasonNumber: Int,
    episodeNumber: Int?,
    episodeCount: Int?,
    rating: Float?,
    title: String?,
    imageUrl: String?,
    duration: Long,
    watchedTime: Long,
    playbackSpeed: Float,
    totalCount: Int
) {
    val historyDao = repository.historyDao
    // A null episodeId falls back to matching on contentId, seasonNumber and media type.
    val existing = if (episodeId != null) {
        historyDao.getByEpisodeId(contentId, episodeId, media)
    } else {
        historyDao.get(contentId, seasonNumber, media)
    }
    val now = System.currentTimeMillis()
    // Fields not named in this copy keep their stored values.
    val entry = if (existing != null) {
        existing.copy(
            seasonNumber = seasonNumber,
            episodeNumber = episodeNumber,
            episodeId = episodeId,
            episodeCount = episodeCount,
            rating = rating,
            title = title,
            mediaType = media,
            imageUrl = imageUrl,
            duration = duration,
            watchedTime = watchedTime,
            playbackSpeed = playbackSpeed,
            lastWatchedAt = now,
            totalCount = totalCount
        )
    } else {
        // New rows get the fixed values 0 and 1.0f in the second and fifteenth positions and a
        // fresh Date last; updates leave those fields as stored.
        HistoryEntity(
            contentId,
            0,
            seasonNumber,
            episodeNumber,
            episodeId,
            episodeCount,
            rating,
            title,
            media,
            imageUrl,
            duration,
            watchedTime,
            playbackSpeed,
            now,
            1.0f,
            totalCount,
            Date()
        )
    }
    historyDao.upsert(entry)
}
