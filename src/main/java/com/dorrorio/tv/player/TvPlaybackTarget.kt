package com.dorrorio.tv.player

import com.dorrorio.domain.model.media.MediaType
import com.dorrorio.domain.model.media.toMediaType

/** What the player is playing: the media, and the episode when there is one. */
data class TvPlaybackTarget(
    val mediaType: MediaType,
    val mediaId: Int,
    val episodeId: Int?,
    val seasonId: Int?,
    val seasonNumber: Int?,
    val episodeNumber: Float?,
    val mediaName: String,
    val coverUrl: String?,
) {
    /** From the launch arguments; an episode id of 0 means a movie. */
    constructor(args: TvPlayerArgs) : this(
        args.mediaType.toMediaType(),
        args.mediaId,
        args.episodeId.takeIf { it > 0 },
        args.seasonId,
        args.seasonNumber,
        args.episodeNumber,
        args.title,
        args.coverUrl,
    )
}
