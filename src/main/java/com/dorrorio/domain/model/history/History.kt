/*
 * Stores one watch-history record for a media item, with optional season and episode fields, and
 * derives progress values from playbackPosition and duration.
 */
package com.dorrorio.domain.model.history

import com.dorrorio.domain.model.media.MediaType
import java.util.Date

/**
 * Playback watch history.
 */
data class History(
    val viewerScope: String = "legacy-unassigned",
    val cloudVersion: Long? = null,
    val id: Int,
    val mediaId: Int? = null,
    val seasonId: Int? = null,
    val episodeId: Int? = null,
    val seasonNumber: Int? = null,
    val episodeNumber: Float? = null,
    val mediaName: String,
    val mediaType: MediaType,
    val coverUrl: String? = null,
    val duration: Long,
    val playbackPosition: Long = 0L,
    val playbackSpeed: Float? = null,
    val lastPlayedTime: Long? = null,
    val videoScale: Float = 1f,
    val aid: Int? = null,
    val createdAt: Date = Date(),
) {
    /**
     * Progress percentage (0-100)
     */
    val progress: Int
        get() = if (duration > 0) {
            ((playbackPosition * 100) / duration).toInt()
        } else {
            // A duration of zero or less yields 0 instead of dividing by it; the integer branch
            // truncates, so 59999 of 120000 ms gives 49.
            0
        }

    /**
     * Progress percentage as a float (0.0-100.0)
     */
    val progressPercentage: Float
        get() = if (duration > 0) {
            // Converting to Float before dividing keeps the fraction, so 30000 of 120000 ms gives
            // 0.25 * 100 = 25.0.
            playbackPosition.toFloat() / duration * 100
        } else {
            0f
        }

    /**
     * Remaining play time in milliseconds
     */
    val remainingMillis: Long
        get() = duration - playbackPosition
}
