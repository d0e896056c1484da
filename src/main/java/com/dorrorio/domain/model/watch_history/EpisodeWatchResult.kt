/*
 * Pairs an episode id and a watched flag with an integer processed count.
 */
package com.dorrorio.domain.model.watch_history

data class EpisodeWatchResult(
    val episodeId: Int,
    val watched: Boolean,
    val processed: Int
)
