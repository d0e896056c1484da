package com.dorrorio.tv.ui.components

import com.dorrorio.domain.model.episode.Episode

/**
 * Image for an episode card: the TV still, else the still, else [fallback] (the title's backdrop).
 * With [hideStill] (the hide-backdrops display preference) the fallback is always used.
 */
fun episodeStillUrl(episode: Episode, fallback: String?, hideStill: Boolean): String? =
    if (hideStill) fallback
    else episode.stillPathTv?.takeIf { it.isNotBlank() } ?: episode.stillPath?.takeIf { it.isNotBlank() } ?: fallback
