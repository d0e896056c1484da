package com.dorrorio.protectedsdk.tvplayer

import android.content.Context
import androidx.media3.common.MediaItem
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.dash.DashMediaSource
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource

/**
 * TV playback kernel: determines the container (HLS/DASH/progressive), builds an
 * HTTP data source carrying the caller's User-Agent and headers, and lets Media3's
 * own factories build the media source around it before preparing the player.
 */
internal object TvPlaybackEngine {

    @JvmStatic
    fun containerOf(url: String): TvStreamContainer {
        // Lowercased so that ".M3U8", "/HLS/" and similar match too.
        val u = url.lowercase()
        return when {
            // HLS wins over DASH because it is checked first, and the match runs over the whole
            // URL, query included: "a.mpd?list=playlist" counts as HLS.
            u.contains(".m3u8") || u.contains("/hls/") || u.contains("playlist") -> TvStreamContainer.HLS
            u.contains(".mpd") -> TvStreamContainer.DASH
            else -> TvStreamContainer.PROGRESSIVE
        }
    }

    /** Builds the media source for [url] and prepares the player; returns false on a blank URL or any failure. */
    @JvmStatic
    fun prepare(
        context: Context,
        player: ExoPlayer,
        url: String,
        headers: Map<String, String>,
        positionMs: Long,
    ): Boolean {
        if (url.isBlank()) return false
        // Any exception from building the source or preparing the player becomes false instead of
        // propagating.
        return runCatching {
            val (ua, nativeHeaders) = splitUserAgent(headers)
            val config = DefaultHttpDataSource.Factory().apply {
                setConnectTimeoutMs(15_000)
                setReadTimeoutMs(20_000)
                setAllowCrossProtocolRedirects(true)
                // A blank or absent User-Agent leaves the factory's default in place.
                if (ua != null) setUserAgent(ua)
                // User-Agent is already stripped from these, so it is set only through
                // setUserAgent.
                if (nativeHeaders.isNotEmpty()) setDefaultRequestProperties(nativeHeaders)
            }
            val dataSourceFactory = DefaultDataSource.Factory(context, config)
            val mediaItem = MediaItem.fromUri(url)
            val mediaSource: MediaSource = when (containerOf(url)) {
                TvStreamContainer.HLS ->
                    HlsMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem)
                TvStreamContainer.DASH ->
                    DashMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem)
                TvStreamContainer.PROGRESSIVE ->
                    ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem)
            }
            // Negative start positions are clamped, so -500 starts at 0.
            player.setMediaSource(mediaSource, positionMs.coerceAtLeast(0L))
            player.prepare()
            player.playWhenReady = true
            true
        }.getOrDefault(false)
    }

    /** Separates a non-blank User-Agent (matched case-insensitively) from the remaining headers. */
    @JvmStatic
    fun splitUserAgent(headers: Map<String, String>): Pair<String?, Map<String, String>> {
        // With several case variants present, whichever the map yields first is used.
        val ua = headers.entries.firstOrNull { it.key.equals("User-Agent", ignoreCase = true) }
            ?.value?.takeIf { it.isNotBlank() }
        // Every case variant is removed, including blank ones that were not taken as ua.
        val rest = headers.filterKeys { !it.equals("User-Agent", ignoreCase = true) }
        return Pair(ua, rest)
    }
}
