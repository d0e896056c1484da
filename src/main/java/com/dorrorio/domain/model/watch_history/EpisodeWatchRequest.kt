/*
 * Bundles an episode id, a media type and a watched flag into one value.
 */
package com.dorrorio.domain.model.watch_history

data class EpisodeWatchRequest(
    val episodeId: Int,
    val mediaType: String,
    val watched: Boolean
)
