/*
 * Turns a BitChute video, embed or torrent page URL into a playable media link. onExtract reads
 * the video ID from the URL, POSTs it as JSON to the BitChute API and takes media_url from the
 * reply. A URL mentioning m3u8 is returned as one HLS video. Otherwise the original host and then
 * a list of seed hosts are probed with HEAD requests, and the first reachable one is returned,
 * falling back to the API URL. The shared headers map, with the User-Agent added at construction,
 * travels with every returned Video.
 */
package com.dravolix.xgetter.sites.bitchute

import com.dravolix.xgetter.core.Logger
import com.dravolix.xgetter.core.NoOpLogger
import com.dravolix.xgetter.core.Resources
import com.dravolix.xgetter.models.Configuration
import com.dravolix.xgetter.models.Server
import com.dravolix.xgetter.models.Video
import com.dravolix.xgetter.models.error.Error
import com.dravolix.xgetter.models.exceptions.InvalidServerException
import java.io.IOException
import java.net.URI
import java.util.regex.Pattern
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

class BitChute(
    url: String,
    client: OkHttpClient,
    headers: HashMap<String, String>,
    configData: Configuration.Data,
    logger: Logger = NoOpLogger()
) : Server(url, client, headers, configData, logger) {

    companion object {
        private val JSON_MEDIA_TYPE = "application/json; charset=utf-8".toMediaType()
        const val USER_AGENT =
            "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36"
    }

    override val headers: HashMap<String, String> = headers
    private val videoIdRegex = Regex("bitchute\\.com/(?:video|embed|torrent/[^/?#]+)/([^/?#&]+)")
    /**
     * Resolved on first use, so a URL without a recognizable ID fails inside onExtract rather than
     * at construction; e.g. bitchute.com/embed/abc123/ gives abc123.
     */
    private val videoId: String by lazy {
        videoIdRegex.find(url)?.groupValues?.get(1)
            ?: throw InvalidServerException(
                Resources.expectedResponseNotFound(name),
                Error.EXPECTED_RESPONSE_NOT_FOUND
            )
    }

    init {
        // Writes into the map the caller passed in, so the caller's map also gains this
        // User-Agent.
        headers["User-Agent"] = USER_AGENT
    }

    @Throws(InvalidServerException::class, IOException::class)
    override suspend fun onExtract(): List<Video> {
        logInfo("========== Extraction Started ==========")

        val mediaUrl = getMediaUrl(videoId)

        // Any URL containing m3u8 is treated as a playlist and skips the host probing.
        return if (mediaUrl.endsWith(".m3u8") || mediaUrl.contains("m3u8")) {
            listOf(Video("HLS", mediaUrl, headers = headers))
        } else {
            extractDirectVideo(mediaUrl)
        }
    }

    @Throws(InvalidServerException::class, IOException::class)
    private fun getMediaUrl(videoId: String): String {
        logDebug("Fetching media URL for video ID: $videoId")

        val jsonBody = JSONObject().apply {
            put("video_id", videoId)
        }.toString()

        val request = Request.Builder().apply {
            url("https://api.bitchute.com/api/beta/video/media")
            method("POST", jsonBody.toRequestBody(JSON_MEDIA_TYPE))
            header("Accept", "application/json")
            header("Content-Type", "application/json")
        }.build()
        val response = client.configBuilder().newCall(request).execute()

        // The body is closed before throwing because nothing is read from it; a 403 gets its own
        // message for blocked or missing videos.
        if (!response.isSuccessful) {
            val code = response.code
            response.close()
            logError("Unsuccessful response: $code")

            if (code == 403) {
                logError("Video is geo-restricted or unavailable")
                throw InvalidServerException(
                    "Video is geo-restricted or unavailable",
                    Error.UNSUCCESSFUL_RESPONSE, code
                )
            }

            throw InvalidServerException(
                Resources.unsuccessfulResponse(name),
                Error.UNSUCCESSFUL_RESPONSE,
                code
            )
        }

        val responseBody = response.body?.string()
        if (responseBody.isNullOrEmpty()) {
            logError("Empty or null response body")
            throw InvalidServerException(
                Resources.emptyOrNullResponse(name),
                Error.EMPTY_OR_NULL_RESPONSE
            )
        }

        // optString yields an empty string when media_url is absent, which the check below rejects
        // like a missing value.
        val mediaUrl = JSONObject(responseBody).optString("media_url")
        if (mediaUrl.isNullOrEmpty()) {
            logError("Media URL not found in response")
            throw InvalidServerException(
                Resources.expectedResponseNotFound(name),
                Error.EXPECTED_RESPONSE_NOT_FOUND
            )
        }

        return mediaUrl
    }

    private fun extractDirectVideo(mediaUrl: String): List<Video> {
        val videos = mutableListOf<Video>()

        // Always returns one video: the first reachable host variant, or the API URL unchanged
        // when none answers.
        val workingSeedServer = findWorkingSeedServer(mediaUrl)
        if (workingSeedServer != null) {
            val qualityLabel = extractQuality(workingSeedServer)
            videos.add(Video(qualityLabel, workingSeedServer, headers = headers))
            return videos
        }

        val inferredQuality = extractQuality(mediaUrl)
        videos.add(Video(inferredQuality, mediaUrl, headers = headers))

        return videos
    }

    private fun extractQuality(url: String): String {
        val qualityMap = mapOf(
            "2160" to "2160p",
            "1440" to "1440p",
            "1080" to "1080p",
            "720" to "720p",
            "480" to "480p",
            "360" to "360p",
            "240" to "240p"
        )

        // mapOf keeps insertion order, so higher resolutions are tried first and the first
        // substring hit wins; e.g. .../clip_720.mp4 gives 720p.
        for ((key, value) in qualityMap) {
            if (url.contains(key, ignoreCase = true)) {
                return value
            }
        }

        val filename = url.substringAfterLast("/", url)
        val cleanFilename = filename.substringBefore("?")
        for ((key, value) in qualityMap) {
            if (cleanFilename.contains(key, ignoreCase = true)) {
                return value
            }
        }

        return "Default"
    }

    private fun findWorkingSeedServer(videoUrl: String): String? {
        logDebug("Trying to find a working seed server for: $videoUrl")

        // null stands for the unmodified URL, so the original host is probed first, then up to 16
        // alternates, with one blocking HEAD request each.
        val seedServers = listOf(
            null,
            "seed122", "seed125", "seed126", "seed128", "seed132", "seed150",
            "seed151", "seed152", "seed153", "seed167", "seed171", "seed177",
            "seed305", "seed307", "seedp29xb", "zb10-7gsop1v78"
        )

        val originalHost = URI(videoUrl).host
        val seedPattern = Pattern.compile("seed\\d+")

        for (seedServer in seedServers) {
            logDebug("Trying seed server: $seedServer")

            val testUrl = if (seedServer == null) {
                logDebug("Using original URL as seed")
                videoUrl
            } else {
                logDebug("Using seed server: $seedServer")

                val newHost = if (seedPattern.matcher(originalHost).matches()) {
                    seedPattern.matcher(originalHost).replaceAll(seedServer)
                } else {
                    "$seedServer.bitchute.com"
                }
                // Replaces every occurrence of the old host string in the URL, not just the
                // authority part.
                videoUrl.replace(originalHost, newHost)
            }

            if (checkUrlAccessible(testUrl)) {
                logDebug("Found working seed server: $testUrl")
                return testUrl
            }
        }

        return null
    }

    private fun checkUrlAccessible(url: String): Boolean {
        // Any exception, such as a timeout or malformed URL, counts as unreachable so the probe
        // loop moves on. use closes the response, and only 2xx codes count.
        return try {
            val headRequest = Request.Builder().url(url).method("HEAD", null).build()
            val headResponse = client.configBuilder().newCall(headRequest).execute()
            headResponse.use { it.isSuccessful }
        } catch (e: Exception) {
            false
        }
    }
}
