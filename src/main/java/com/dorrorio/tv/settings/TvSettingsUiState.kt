/*
 * Holds the values a TV settings screen shows in one immutable data class. Every field has a
 * default, so it can be built with no arguments, and a change means making a new instance, for
 * example with copy.
 */
package com.dorrorio.tv.settings

import com.dorrorio.domain.model.player.DecoderPriority
import com.dorrorio.domain.model.player.VideoAspect
import com.dorrorio.domain.model.preferences.EpisodesSortBy
import app.core.TvAppTheme

/**
 * directPlayOverride is a nullable Boolean, so null is a third state distinct from true and false.
 * The language and the two URL strings may also be null.
 */
data class TvSettingsUiState(
    val appTheme: TvAppTheme = TvAppTheme.Default,
    val amoled: Boolean = false,
    val directPlayOverride: Boolean? = null,
    val preferHighQuality: Boolean = true,
    val preferredServerLanguage: String? = null,
    val showServerLanguageLabel: Boolean = true,
    val episodesSortBy: EpisodesSortBy = EpisodesSortBy.DESC,
    val hideThumbnails: Boolean = false,
    val hideOverview: Boolean = false,
    val autoMarkAsWatched: Boolean = true,
    val videoAspect: VideoAspect = VideoAspect.Fit,
    val autoplay: Boolean = true,
    val defaultSpeed: Float = 1f,
    val decoderPriority: DecoderPriority = DecoderPriority.PREFER_DEVICE,
    val devicesAvailable: Boolean = false,
    val accountAvailable: Boolean = false,
    val privacyPolicyUrl: String? = null,
    val supportUrl: String? = null,
)
