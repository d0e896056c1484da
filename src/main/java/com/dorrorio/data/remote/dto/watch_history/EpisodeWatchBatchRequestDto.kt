/*
 * Carries episode watch items as one batch; unannotated, so the JSON key is items.
 */
package com.dorrorio.data.remote.dto.watch_history

data class EpisodeWatchBatchRequestDto(
    val items: List<EpisodeWatchItemDto>
)
