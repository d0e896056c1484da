package app.core

import com.dorrorio.data.remote.dto.episode.EpisodeDto
import com.dorrorio.data.remote.dto.stream.VideoStreamDto
import com.dorrorio.domain.model.episode.Episode
import com.dorrorio.domain.model.episode.EpisodeAvailabilityState
import com.dorrorio.domain.model.episode.SkippableSegments
import com.dorrorio.domain.model.stream.AccessType
import com.dorrorio.domain.model.stream.SourceType
import com.dorrorio.domain.model.stream.VideoStream

/** EpisodeDto (API) to Episode (app). */
object EpisodeMapper {

    /**
     * Missing filler, stream, download, watched, premium and early-availability flags become
     * false, while videos and skippableSegments stay null rather than empty when absent.
     */
    fun toDomain(dto: EpisodeDto): Episode = Episode(
        id = dto.id,
        mediaId = dto.mediaId,
        name = dto.name,
        mediaName = dto.mediaName,
        episodeNumber = dto.episodeNumber,
        seasonId = dto.seasonId,
        seasonNumber = dto.seasonNumber,
        overview = dto.overview,
        filler = dto.filler ?: false,
        stillPath = dto.stillPath,
        stillPathTv = dto.stillPathTv,
        voteAverage = dto.voteAverage,
        voteCount = dto.voteCount,
        views = dto.views,
        enableStream = dto.enableStream ?: false,
        enableDownload = dto.enableDownload ?: false,
        isWatched = dto.isWatched ?: false,
        premium = dto.premium ?: false,
        isPremium = dto.isPremium ?: false,
        requiresPremium = dto.requiresPremium ?: false,
        isReported = dto.isReported,
        reportStatus = dto.reportStatus,
        videos = dto.videos?.map(::toVideoStream),
        rating = dto.rating,
        skippableSegments = dto.skippableSegments?.map {
            // A segment missing fields becomes id 0, empty type and label, and 0 to 0 seconds; for
            // example a null endInSeconds with start 85 gives the range 85 to 0.
            SkippableSegments(it.id ?: 0, it.type ?: "", it.label ?: "", it.startInSeconds ?: 0L, it.endInSeconds ?: 0L)
        },
        navigation = dto.navigation,
        airDate = dto.airDate,
        runtimeMinutes = dto.runtimeMinutes,
        availableEarly = dto.availableEarly ?: false,
        availabilityState = EpisodeAvailabilityState.fromApi(dto.availabilityState),
        isPlayable = dto.isPlayable,
        descriptor = dto.descriptor,
        createdAt = dto.createdAt,
    )

    /**
     * Unlike the episode flags, a missing isDownloadable defaults to true; null sourceType and
     * accessType become DIRECT and INHERIT.
     */
    fun toVideoStream(dto: VideoStreamDto) = VideoStream(
        dto.id, dto.serverId, dto.server, dto.link, dto.header, dto.userAgent, dto.lang,
        dto.sourceType ?: SourceType.DIRECT, dto.accessType ?: AccessType.INHERIT, dto.resolution,
        dto.isDownloadable ?: true,
    )
}
