package com.dorrorio.tv.servers

import androidx.annotation.StringRes
import com.dorrorio.domain.model.stream.ExtractedVideo

/** Events of the TV servers screen for the host screen to act on. */
sealed interface TvServersEvent {
    /**
     * selectedIndex indexes into videos.
     */
    data class StreamResolved(
        val videos: List<ExtractedVideo>,
        val selectedIndex: Int,
        val serverName: String,
        val serverIndex: Int,
    ) : TvServersEvent

    /**
     * Carries a URL instead of extracted videos; referer and userAgent may be null.
     */
    data class EmbedResolved(
        val url: String,
        val serverName: String,
        val referer: String?,
        val userAgent: String?,
    ) : TvServersEvent

    /**
     * Holds a resource id, so the receiver resolves the text.
     */
    data class Message(@StringRes val messageRes: Int) : TvServersEvent
}
