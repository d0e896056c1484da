/*
 * Returns null for every episode, so all share one content type.
 */
package com.dorrorio.tv.home

import com.dorrorio.domain.model.episode.LatestEpisode

object EpisodeRowDefaultContentType : (LatestEpisode) -> Any? {

    override fun invoke(item: LatestEpisode): Any? = null
}
