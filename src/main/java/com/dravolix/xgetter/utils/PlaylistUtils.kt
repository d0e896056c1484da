package com.dravolix.xgetter.utils

import com.dravolix.xgetter.models.Video
import okhttp3.OkHttpClient

class PlaylistUtils(
    private val client: OkHttpClient,
    private val headers: Map<String, String> = emptyMap()
) {
    private suspend fun extractFromHlsProvider(
        playlistUrl: String,
        headers: Map<String, String>? = null,
        masterHeaders: (Map<String, String>) -> Map<String, String> = { generateMasterHeaders(it) }
    ): List<Video> {
        // An empty map still overrides the constructor headers; only null falls back to them.
        val headersToUse   = headers ?: this.headers
        val generatedHeaders = masterHeaders(headersToUse)
        return listOf(Video(quality = "Default", url = playlistUrl, headers = generatedHeaders))
    }


    private fun generateMasterHeaders(baseHeaders: Map<String, String>): Map<String, String> {
        // An existing "Accept" key is replaced, but a lowercase "accept" key stays alongside it.
        return HashMap(baseHeaders + ("Accept" to "*/*"))
    }

    suspend fun extractFromHls(
        playlistUrl: String,
        headers: Map<String, String>? = null,
        masterHeaders: (Map<String, String>) -> Map<String, String> = { generateMasterHeaders(it) }
    ): List<Video> {
        return extractFromHlsProvider(playlistUrl, headers, masterHeaders)
    }

    companion object {
        private val VIDEO_HLS_REGEX = Regex("""#EXT-X-STREAM-INF:.*?RESOLUTION=(\d+x\d+).*?\n(https?://\S+)""", RegexOption.IGNORE_CASE)
    }
}
