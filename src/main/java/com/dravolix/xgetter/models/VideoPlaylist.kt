package com.dravolix.xgetter.models

import okhttp3.Headers
import java.net.URI

/**
 * Data classes for built-in Cores
 *
 * @property quality should be high to low
 * @property url is the HLS URL, typically it is a .m3u8 file
 * @property videoUrl: contains mixed video+audio stream URL
 *
 */


data class VideoPlaylist(
    val url: String,
    val quality: String,
    var videoUrl: String?,
    val headers: Headers? = null,
    val subtitleTracks: List<Track> = emptyList(),
    val audioTracks: List<Track> = emptyList()
) {
    /**
     * Builds a playlist with empty subtitleTracks and audioTracks; headers stays null unless
     * given.
     */
    constructor(
        url : String,
        quality: String,
        videoUrl: String?,
        uri: URI? = null,
        headers: Headers? = null
    ) : this(url, quality, videoUrl, headers)
}
