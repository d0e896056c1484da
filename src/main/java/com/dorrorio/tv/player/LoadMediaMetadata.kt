package com.dorrorio.tv.player

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Loads episode or media metadata for playback; failures are logged and leave the panels empty.
private suspend fun TvPlayerViewModel.loadMediaMetadata(args: TvPlayerArgs) {
    runCatching {
        // A zero or negative episode id falls back to loading by media id.
        if (args.episodeId > 0) {
            val ep = serversRepository.selectSeason(args.episodeId, args.mediaType)
            // Any one of the three premium flags marks the media as premium.
            mediaRequiresPremium = ep.premium || ep.isPremium || ep.requiresPremium
            val videos = ep.videos.orEmpty()
            applyEpisode(ep, videos, matchingStreamIndex(videos), _sources.value)
            // Episode values win for season and episode fields, but an existing cover is kept; a
            // null target stays null.
            target = target?.copy(
                seasonId = ep.seasonId ?: target?.seasonId,
                seasonNumber = ep.seasonNumber ?: target?.seasonNumber,
                episodeNumber = ep.episodeNumber ?: target?.episodeNumber,
                coverUrl = target?.coverUrl ?: ep.stillPathTv ?: ep.stillPath,
            )
            loadEpisodesPage(true)
        } else {
            val resp = withContext(Dispatchers.IO) {
                serversRepository.getMediaMetadata(args.mediaId)
            }
            mediaRequiresPremium = resp.isPremium || resp.premium || resp.requiresPremium
            val videos = resp.videos.orEmpty()
            applyStreams(videos, matchingStreamIndex(videos), _sources.value)
            _segments.value = resp.segments.orEmpty()
        }
    }.onFailure { Log.w("TvPlayerVM", "Could not load playback metadata; panels stay empty", it) }
}
