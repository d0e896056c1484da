/*
 * Resolves one server's stream and records the result in the view model's server list at the given
 * index: any quality with a non-empty URL marks it working with those qualities, while none marks
 * it down and emits a no-stream message.
 */
package com.dorrorio.tv.player

import com.playcine.smart.R
import com.dorrorio.domain.model.servers.ServerStatus
import com.dorrorio.domain.model.stream.VideoStream
import com.dorrorio.tv.play.resolveStreams

private suspend fun TvPlayerViewModel.resolveAndUpdateServer(
    video: VideoStream,
    index: Int,
) {
    val resolved = resolveStreams(linkExtractor, video)
    // Keep only qualities that have a non-empty URL.
    val qualities = (resolved?.videos.orEmpty()).filter { it.url.isNotEmpty() }
    if (qualities.isEmpty()) {
        // An index outside the server list leaves the list unchanged, because updateServer skips
        // it.
        updateServer(index) { it.copy(status = ServerStatus.DOWN, servers = emptyList(), isMultiQuality = false) }
        // Collapse the expansion of a server that went down.
        if (_expandedServerIndex.value == index) _expandedServerIndex.value = null
        emit(R.string.no_stream_available)
        return
    }
    updateServer(index) {
        it.copy(
            status = ServerStatus.WORKING,
            servers = qualities,
            isMultiQuality = resolved?.isMultiQuality ?: (qualities.size > 1),
        )
    }
}
