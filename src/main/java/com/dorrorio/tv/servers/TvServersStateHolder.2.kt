package com.dorrorio.tv.servers

import app.core.ServerItem
import com.dorrorio.domain.model.episode.Episode
import com.dorrorio.domain.model.episode.Rating
import com.dorrorio.domain.model.servers.ServerStatus
import com.dorrorio.domain.model.stream.VideoStream

const val REPORT_STATUS_PENDING = "pending"
const val REPORT_STATUS_IN_PROGRESS = "in_progress"

/**
 * Convert VideoStreams to ServerItems for TV display.
 */
internal fun List<VideoStream>.toServers(): List<ServerItem> =
    mapIndexed { index, stream ->
        ServerItem(
            name = stream.server?.takeIf { it.isNotBlank() } ?: "Server ${index + 1}",
            isLoading = false,
            status = ServerStatus.READY,
            sources = emptyList(),
            isActive = false
        )
    }

/**
 * Calculate new rating based on user vote and existing data.
 */
fun calculateNewRating(
    episode: Episode?,
    newValue: Float
): Rating {
    val oldUser = episode?.rating?.user ?: 0f
    val oldCount = episode?.rating?.count ?: 0
    val oldAvg = episode?.rating?.average ?: 0f

    // A stored user value of -1f, like null, counts as no earlier vote, so this branch only
    // replaces an existing vote.
    return if (episode?.rating?.user != null && episode.rating?.user != -1f) {
        // Updating existing vote: adjust the average
        val totalScore = oldAvg * oldCount
        // Swaps the old vote for the new one without changing the count, e.g. average 4.0 over 3
        // votes, old 3 → new 5: (12 − 3 + 5) / 3 ≈ 4.67.
        val newAvg = if (oldCount > 0) {
            (totalScore - oldUser + newValue) / oldCount
        } else {
            // With no recorded count, the new vote becomes the average.
            newValue
        }
        Rating(
            user = newValue,
            average = newAvg,
            count = oldCount
        )
    } else {
        // New vote: increment count and recalculate average
        val newCount = oldCount + 1
        // For example, average 4.0 over 3 votes plus a new 5 gives 17 / 4 = 4.25.
        val totalScore = (oldAvg * oldCount) + newValue
        val newAvg = totalScore / newCount
        Rating(
            user = newValue,
            average = newAvg,
            count = newCount
        )
    }
}
