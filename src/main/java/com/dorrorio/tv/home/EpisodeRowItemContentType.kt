/*
 * Turns a per-episode content-type function into one that takes an index into items.
 */
package com.dorrorio.tv.home

import com.dorrorio.domain.model.episode.LatestEpisode

fun episodeRowItemContentType(contentType: (LatestEpisode) -> Any?, items: List<LatestEpisode>) =
    { index: Int -> contentType(items[index]) }
