package com.dravolix.xgetter.sites.dzenru

import android.util.Log
import com.dravolix.xgetter.core.Resources
import com.dravolix.xgetter.models.Configuration
import com.dravolix.xgetter.models.Server
import com.dravolix.xgetter.models.Video
import com.dravolix.xgetter.models.error.Error
import com.dravolix.xgetter.models.exceptions.InvalidServerException
import org.json.JSONArray
import org.json.JSONObject
import okhttp3.OkHttpClient
import java.net.URI
import java.net.URLDecoder

/**
 * XGetter [Server] implementation for DZEN
 * 
 * @param url The video URL
 * @param client The HTTP client used to send requests
 * @param headers The custom headers to be set for requests
 */
internal class DzenRu(
    url: String,
    client: OkHttpClient,
    override val headers: HashMap<String, String>,
    configData: Configuration.Data
) : Server(url, client, headers, configData) {

    companion object {
        const val USER_AGENT =
            "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36"
    }

    init {
        // Overwrites any caller values for these keys; this same map is later attached to every
        // returned Video, so stream requests send the same headers.
        headers["User-Agent"] = USER_AGENT
        headers["Accept"] = "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8"
        headers["Accept-Language"] = "en-US,en;q=0.5"
    }

    /**
     * Extracts a query parameter value from a URL
     * @param url The full URL
     * @param param The parameter name to extract
     * @return The parameter value or null if not found
     */
    private fun extractQueryParam(url: String, param: String): String? {
        return try {
            // URI throws on illegal characters such as spaces, which the catch turns into null.
            val queryStart = URI(url).query ?: return null
            // The first matching pair wins, and names compare case-sensitively.
            queryStart.split("&").firstNotNullOfOrNull { pair ->
                val parts = pair.split("=")
                // A pair with no '=' or with more than one, like "a=b=c", is ignored.
                if (parts.size == 2 && parts[0] == param) {
                    // URLDecoder also turns '+' into a space.
                    URLDecoder.decode(parts[1], "UTF-8")
                } else null
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Extracts a redirect URL from the HTML page, preferring the "retpath" value
     * and falling back to script or meta refresh redirects.
     */
    private fun extractRedirectUrl(html: String): String? {
        // retpath is tried before any script or meta redirect.
        val retpathPattern = Regex("\"retpath\"\\s*:\\s*\"([^\"]+)\"")
        retpathPattern.find(html)?.let { match ->
            val url = match.groupValues[1].replace(Regex("\\\\u([0-9A-Fa-f]{4})")) {
                it.groupValues[1].toInt(16).toChar().toString()
            }
            // A relative retpath falls through to the other patterns instead of being returned.
            if (url.startsWith("http")) return url
        }
        val patterns = listOf(
            Regex("window\\.location\\s*=\\s*['\"]([^'\"]+)['\"]"),
            Regex("location\\.href\\s*=\\s*['\"]([^'\"]+)['\"]"),
            Regex("window\\.location\\.replace\\(['\"]([^'\"]+)['\"]\\)"),
            Regex("<meta[^>]+http-equiv=[\"']refresh[\"'][^>]+url=([^\"'>\\s]+)", RegexOption.IGNORE_CASE)
        )
        // Patterns are tried in list order, and only the first match of each is checked.
        for (pattern in patterns) {
            pattern.find(html)?.let { match ->
                val url = match.groupValues[1].replace(Regex("\\\\u([0-9A-Fa-f]{4})")) {
                    it.groupValues[1].toInt(16).toChar().toString()
                }
                if (url.startsWith("http")) return url
            }
        }
        return null
    }

    /**
     * Extracts the ssrData JSON object from the page's embedded script data.
     * Each extracted match is decoded (\\u escapes) before passing to JSONObject.
     */
    private fun extractSsrData(html: String): JSONObject {
        // The lazy '.+?' with DOT_MATCHES_ALL ends each capture at the earliest closing that the
        // rest of its pattern accepts, so the order of these patterns decides which block is
        // parsed.
        val patterns = listOf(
            Regex("(?:var|let|const)\\s+_params\\s*=\\s*\\(\\s*(\\{.+?\\})\\s*\\)\\s*;", RegexOption.DOT_MATCHES_ALL),
            Regex("(?:var|let|const)\\s+_params\\s*=\\s*(\\{.+?ssrData.+?\\})\\s*;", RegexOption.DOT_MATCHES_ALL),
            Regex("window\\.__PRELOADED_STATE__\\s*=\\s*(\\{.+?\\})", RegexOption.DOT_MATCHES_ALL),
        )
        for ((index, pattern) in patterns.withIndex()) {
            val match = pattern.find(html) ?: continue
            try {
                val raw = match.groupValues[1]
                val cleaned = raw.replace(Regex("\\\\u([0-9A-Fa-f]{4})")) {
                    it.groupValues[1].toInt(16).toChar().toString()
                }
                cleaned.take(500)
                // If the JSON parses but has no ssrData, the next pattern is tried without
                // logging.
                val ssrData = JSONObject(cleaned).optJSONObject("ssrData")
                if (ssrData != null) return ssrData
            } catch (e: Exception) {
                Log.e("DzenRu", "Failed to parse pattern ${index}: ${e.message}")
            }
        }
        throw InvalidServerException(
            "Could not extract SSR data from page. The page structure may have changed.",
            Error.EXPECTED_RESPONSE_NOT_FOUND
        )
    }

    /**
     * Helper to extract URL strings from an array (handles both [{url: ...}] and ["url_string"])
     */
    private fun extractUrlsFromArray(array: JSONArray, streamUrls: MutableSet<String>) {
        for (j in 0 until array.length()) {
            when (val item = array.opt(j)) {
                is String -> if (item.isNotEmpty()) streamUrls.add(item)
                is JSONObject -> item.optString("url").takeIf { it.isNotEmpty() }?.let { streamUrls.add(it) }
            }
        }
    }

    /**
     * Extracts video stream URLs from the videoMetaResponse
     */
    private fun extractVideoStreams(videoMetaResponse: JSONObject): List<Video> {
        val videos = mutableListOf<Video>()
        val video = videoMetaResponse.optJSONObject("video")
            ?: throw InvalidServerException("video object not found in videoMetaResponse", Error.EXPECTED_RESPONSE_NOT_FOUND)

        video.keys().asSequence().toList().toString()

        // A linked set drops duplicates across all arrays and keeps insertion order (id, streams,
        // mp4Streams, oneVideoStreams), which becomes the order of the result.
        val streamUrls = mutableSetOf<String>()

        // Collect the video id when it is a URL, and the primary stream URLs
        video.optString("id").takeIf { it.startsWith("http") }?.let { streamUrls.add(it) }
        val streams = video.optJSONArray("streams")
        if (streams != null) {
            for (i in 0 until streams.length()) {
                when (val item = streams.opt(i)) {
                    is String -> if (item.isNotEmpty()) streamUrls.add(item)
                    is JSONObject -> item.optString("url").takeIf { it.isNotEmpty() }?.let { streamUrls.add(it) }
                }
            }
        }

        // Additional stream arrays
        video.optJSONArray("mp4Streams")?.let { extractUrlsFromArray(it, streamUrls) }
        video.optJSONArray("oneVideoStreams")?.let { extractUrlsFromArray(it, streamUrls) }

        // Checked before the loop only; if every URL fails below, an empty list is returned.
        if (streamUrls.isEmpty()) {
            throw InvalidServerException("No video streams found in response", Error.EXPECTED_RESPONSE_NOT_FOUND)
        }

        // Process each stream URL
        for (url in streamUrls) {
            try {
                val normalizedUrl = normalizeStreamUrl(url)
                val ct = extractQueryParam(normalizedUrl, "ct")
                val type = extractQueryParam(normalizedUrl, "type")

                // HLS is tested before DASH. For "...?ct=0&type=5" the result is "1080p". For
                // "...?ct=2" with no type it is "Default". For a ".m3u8" URL it is always "HLS",
                // whatever ct is.
                val quality = when {
                    normalizedUrl.contains(".m3u8") || ct == "8" -> "HLS"
                    normalizedUrl.contains(".mpd") || ct == "6" -> "DASH"
                    ct != "0" && type == null -> "Default"
                    else -> getQualityFromType(type)
                }

                videos.add(Video(quality, normalizedUrl, headers = headers))
            } catch (e: Exception) {
                // A failed URL is skipped so the other streams are still returned.
                Log.e("DzenRu", "Error processing stream: ${e.message}")
            }
        }

        return videos
    }

    /**
     * Maps the type parameter to a human-readable quality string
     */
    private fun getQualityFromType(type: String?): String {
        // The codes do not follow resolution order ("4" is 144p). A null or unknown code gives
        // "Default".
        return when (type) {
            "0" -> "240p"
            "1" -> "360p"
            "2" -> "480p"
            "3" -> "720p"
            "4" -> "144p"
            "5" -> "1080p"
            "6" -> "1440p"
            "7" -> "2160p"
            else -> "Default"
        }
    }

    /**
     * Normalizes stream URLs - handles both absolute and relative URLs
     */
    private fun normalizeStreamUrl(url: String): String {
        return when {
            url.startsWith("http://") || url.startsWith("https://") -> url
            url.startsWith("//") -> "https:$url"
            else -> "https://strm.yandex.ru/$url"
        }
    }

    /**
     * Overrides this method to extract the video sources from dzen.ru video pages
     */
    override suspend fun onExtract(): List<Video> {
        val response = client.configBuilder().newCall(GET()).execute()

        if (!response.isSuccessful) {
            response.close()
            throw InvalidServerException(
                Resources.unsuccessfulResponse(name), Error.UNSUCCESSFUL_RESPONSE, response.code
            )
        }

        val body = response.body?.string() ?: throw InvalidServerException(
            Resources.emptyOrNullResponse(name), Error.EMPTY_OR_NULL_RESPONSE
        )

        // Follow a redirect page if one is present
        val secondaryUrl = extractRedirectUrl(body)

        // At most one redirect is followed. The first page is not searched for ssrData once a
        // redirect is found.
        val finalBody = if (secondaryUrl != null) {
            val secondaryResponse = client.configBuilder().newCall(GET(secondaryUrl)).execute()

            if (!secondaryResponse.isSuccessful) {
                secondaryResponse.close()
                throw InvalidServerException(
                    Resources.unsuccessfulResponse(name), Error.UNSUCCESSFUL_RESPONSE, secondaryResponse.code
                )
            }

            secondaryResponse.body?.string() ?: throw InvalidServerException(
                Resources.emptyOrNullResponse(name), Error.EMPTY_OR_NULL_RESPONSE
            )
        } else {
            body
        }

        val ssrData = extractSsrData(finalBody)

        val videoMetaResponse = ssrData.optJSONObject("videoMetaResponse")
            ?: throw InvalidServerException("videoMetaResponse not found in ssrData", Error.EXPECTED_RESPONSE_NOT_FOUND)

        return extractVideoStreams(videoMetaResponse)
    }
}
