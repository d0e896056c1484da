/*
 * Batch reply holding a message and a processed count, keyed by property names.
 */
package com.dorrorio.data.remote.dto.watch_history

data class EpisodeWatchBatchResponseDto(
    val message: String,
    val processed: Int
)
