/*
 * Resolves a Sibnet link to a direct mp4 or m3u8 address. The constructor fills the shared header
 * map, buildEmbedUrl rewrites the input into the shell.php form, and onExtract downloads that page
 * and reads the player's source. The returned Video carries the same User-Agent and Referer that
 * were sent for the page.
 */
package com.dravolix.xgetter.sites.sibnet

import com.dravolix.xgetter.core.Logger
import com.dravolix.xgetter.models.Configuration
import com.dravolix.xgetter.models.Server
import com.dravolix.xgetter.models.Video
import com.dravolix.xgetter.models.error.Error
import com.dravolix.xgetter.models.exceptions.InvalidServerException
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Sibnet extractor with logging.
 * 1. Transform URL to embed format
 * 2. Fetch embed page
 * 3. Extract video URL from player config using regex
 */
class Sibnet(url: String, client: OkHttpClient, headers: HashMap<String, String>,
             configData: Configuration.Data, logger: Logger = com.dravolix.xgetter.core.NoOpLogger())
    : Server(url, client, headers, configData, logger) {

    companion object {
        private const val BASE_URL = "https://video.sibnet.ru"
        private const val REFERER = "https://video.sibnet.ru/"
        const val USER_AGENT = "Mozilla/5.0 (Linux; Android 14; Pixel 8) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/133.0.0.0 Mobile Safari/537.36"
    }

    /**
     * This writes into the map passed by the caller, so the caller's HashMap sees these entries
     * too, and any existing values under these keys are replaced.
     */
    init {
        headers["User-Agent"] = USER_AGENT
        headers["Referer"] = REFERER
        headers["Accept"] = "*/*"
        headers["Accept-Language"] = "en-US,en;q=0.9"
        headers["Connection"] = "keep-alive"
    }

    /**
     * This is the same map instance that init has already filled.
     */
    override val headers: HashMap<String, String> = headers

    /**
     * A URL already in shell.php form is returned unchanged. Otherwise the first digits after
     * "video" become the id, so a path like /video12345-title gives BASE_URL followed by
     * /shell.php?videoid=12345. A URL with no such digits throws.
     */
    private fun buildEmbedUrl(inputUrl: String): String {
        if (inputUrl.contains("shell.php")) return inputUrl

        val videoIdMatch = Regex("""video(\d+)""").find(inputUrl)
        val videoId = videoIdMatch?.groupValues?.get(1)

        return if (videoId != null) {
            "$BASE_URL/shell.php?videoid=$videoId"
        } else {
            throw InvalidServerException(
                "Cannot extract video ID from URL: $inputUrl",
                Error.UNSUCCESSFUL_RESPONSE
            )
        }
    }

    override suspend fun onExtract(): List<Video> {
        logInfo("========== Sibnet Extraction Started ==========")

        // Step 1: Build embed URL
        val embedUrl = buildEmbedUrl(url)
        logDebug("Fetching embed page: $embedUrl")

        // Step 2: Fetch embed page
        val embedRequest = Request.Builder().apply {
            // The request is built fresh and sets only User-Agent and Referer, not the other
            // entries in headers.
            url(embedUrl)
            header("User-Agent", USER_AGENT)
            header("Referer", REFERER)
        }.build()

        // The status code is not checked, so an error page also reaches the regex and fails there
        // if it has no source.
        val response = client.newCall(embedRequest).execute()
        val body = response.body?.string()
            ?: throw InvalidServerException("Empty response from Sibnet", Error.EMPTY_OR_NULL_RESPONSE)

        // Step 3: Extract video URL using regex
        val pattern = Regex(
            """player\.src\(\[.*?src:\s*["']([^"']+\.(?:mp4|m3u8))["']""",
            setOf(RegexOption.DOT_MATCHES_ALL, RegexOption.IGNORE_CASE)
        )

        val matcher = pattern.find(body)
            ?: throw InvalidServerException(
                "No video source found in Sibnet page",
                Error.EXPECTED_RESPONSE_NOT_FOUND
            )

        val rawVideoUrl = matcher.groupValues[1]

        // A relative path gets the site origin prefixed, so /v/1.mp4 becomes BASE_URL followed by
        // /v/1.mp4.
        val videoUrl = if (rawVideoUrl.startsWith("http")) rawVideoUrl else "$BASE_URL$rawVideoUrl"
        logInfo("Found Sibnet video URL: $videoUrl")

        return listOf(Video(
            quality = "Default",
            url = videoUrl,
            headers = mapOf(
                "User-Agent" to USER_AGENT,
                "Referer" to REFERER
            )
        ))
    }
}
