package com.dorrorio.tv.play

import com.dorrorio.domain.model.stream.ExtractedVideo

// What a single server source resolved to: the playable qualities and whether the extraction
// reported multiple qualities. Produced by [resolveStreams].
class TvResolvedStreams(
    val videos: List<ExtractedVideo>,
    val isMultiQuality: Boolean,
)
