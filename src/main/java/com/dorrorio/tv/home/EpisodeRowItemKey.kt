/*
 * Turns a per-episode key function into one that takes an index into items.
 */
package com.dorrorio.tv.home

import com.dorrorio.domain.model.episode.LatestEpisode

fun episodeRowItemKey(key: (LatestEpisode) -> Any, items: List<LatestEpisode>) = { index: Int -> key(items[index]) }
