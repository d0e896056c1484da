/*
 * Events a TV direct-play flow can emit: resolved stream qualities with a chosen index and server,
 * an embed URL with optional referer and user agent, a premium or ad requirement, or a message.
 */
package com.dorrorio.tv.play

import androidx.annotation.StringRes
import com.dorrorio.domain.model.episode.Episode
import com.dorrorio.domain.model.stream.ExtractedVideo

sealed interface TvDirectPlayEvent {

    data class StreamResolved(
        val title: String,
        val episode: Episode?,
        val coverUrl: String?,
        val videos: List<ExtractedVideo>,
        val selectedIndex: Int,
        val serverName: String,
        val serverIndex: Int,
    ) : TvDirectPlayEvent

    data class EmbedResolved(
        val title: String,
        val episode: Episode?,
        val coverUrl: String?,
        val url: String,
        val serverName: String,
        val referer: String?,
        val userAgent: String?,
    ) : TvDirectPlayEvent

    data object NeedsPremium : TvDirectPlayEvent

    data object NeedsAd : TvDirectPlayEvent

    /**
     * Holds a string resource id rather than text, so the receiver looks up the localized string.
     */
    data class Message(@StringRes val messageRes: Int) : TvDirectPlayEvent
}
