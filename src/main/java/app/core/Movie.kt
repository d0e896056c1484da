package app.core

import com.dorrorio.domain.model.episode.SkippableSegments
import com.dorrorio.domain.model.stream.VideoStream

/** A movie's playback sources (servers) and report/premium state. */
data class Movie(
    val id: Int,
    val mediaName: String?,
    val enableStream: Boolean,
    val enableDownload: Boolean,
    val backdropPath: String?,
    val isReported: Boolean?,
    val reportStatus: String?,
    val segments: List<SkippableSegments>?,
    val premium: Boolean,
    val isPremium: Boolean,
    val requiresPremium: Boolean,
    val videos: List<VideoStream>?,
)
