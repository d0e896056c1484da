/*
 * Turns a Dailymotion page, embed or short link into the site's player metadata endpoint, fetches
 * that JSON and converts its per-quality stream lists into Video entries. Construction sets
 * browser-like headers and rewrites url. onExtract then makes the request, rejects failed, empty
 * or error responses, and passes the qualities object to parseDailymotionQualities. That method
 * drops duplicate URLs, labels each stream, and sorts the results by the height read back from
 * each label.
 */
package com.dravolix.xgetter.sites.dailymotion

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.dravolix.xgetter.core.Logger
import com.dravolix.xgetter.core.NoOpLogger
import com.dravolix.xgetter.core.Resources
import com.dravolix.xgetter.core.system.extensions.await
import com.dravolix.xgetter.models.Configuration
import com.dravolix.xgetter.models.Server
import com.dravolix.xgetter.models.Video
import com.dravolix.xgetter.models.exceptions.InvalidServerException
import com.dravolix.xgetter.models.error.Error
import okhttp3.OkHttpClient

/**
 * headers is the caller's own map, so the init block below adds its three entries to that same
 * object.
 */
class DailyMotion(
    url: String,
    client: OkHttpClient,
    override val headers: HashMap<String, String>,
    configData: Configuration.Data,
    logger: Logger = NoOpLogger()
) : Server(url, client, headers, configData, logger) {

    companion object {
        const val USER_AGENT =
            "Mozilla/5.0 (Linux; Android 10; SM-G973F) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/91.0.4472.120 Mobile Safari/537.36"
    }

    /**
     * Overwrites any User-Agent, Referer or Origin the caller already put in the map.
     */
    init {
        headers["User-Agent"] = USER_AGENT
        headers["Referer"] = "https://www.dailymotion.com/"
        headers["Origin"] = "https://www.dailymotion.com"
    }

    /**
     * These regexes must stay above url, because property initializers run in declaration order
     * and url's initializer reads them.
     */
    private val dailyMotionIdRegex = Regex("""https?://(www\.)?dailymotion\.com/video/([^\s"?&#]+)""")
    private val shortLinkRegex = Regex("""https?://dai\.ly/([^\s"/?&#]+)""")
    private val embedRegex = Regex("""https?://(www\.)?dailymotion\.com/embed/video/([^\s"?&#]+)""")

    override var url: String = run {
        var resolvedUrl = url
        when {
            dailyMotionIdRegex.matches(url) -> {
                dailyMotionIdRegex.find(url)?.groupValues?.get(2)?.let { id ->
                    resolvedUrl = "https://www.dailymotion.com/player/metadata/video/$id?app=com.dailymotion.neon"
                }
            }
            embedRegex.matches(url) -> {
                embedRegex.find(url)?.groupValues?.get(2)?.let { id ->
                    resolvedUrl = "https://www.dailymotion.com/player/metadata/video/$id?app=com.dailymotion.neon"
                }
            }
            shortLinkRegex.matches(url) -> {
                shortLinkRegex.find(url)?.groupValues?.get(1)?.let { id ->
                    resolvedUrl = "https://www.dailymotion.com/player/metadata/video/$id?app=com.dailymotion.neon"
                }
            }
        }
        resolvedUrl
    }


    /**
     * The H264 path segment wins over the key: "/H264-1280x720-60/" gives "720p@60fps", and
     * "/H264-1280x720/" leaves group 3 empty, giving "720p". Without that segment, key "auto"
     * gives "Auto" and "480" gives "480p".
     */
    private fun extractQualityInfo(qualityKey: String, url: String): String {
        val pattern = Regex("""/H264-(\d+)x(\d+)(?:-(\d+))?/""")
        pattern.find(url)?.let {
            val width = it.groupValues[1]
            val height = it.groupValues[2]
            val fps = it.groupValues.getOrNull(3)

            return if (fps.isNullOrBlank()) {
                "${height}p"
            } else {
                "${height}p@${fps}fps"
            }
        }
        return if (qualityKey == "auto") "Auto" else "${qualityKey}p"
    }

    /**
     * Reads the number before the first "p": "720p@60fps" gives 720. "Auto" and "Other 380" have
     * no such match and give 0.
     */
    private fun extractResolution(quality: String): Int {
        val pattern = Regex("""(\d+)p""")
        pattern.find(quality)?.let {
            return it.groupValues[1].toIntOrNull() ?: 0
        }
        return 0
    }


    private fun parseDailymotionQualities(qualities: JsonObject): List<Video> {
        logDebug("Parsing Dailymotion qualities...")
        val videos = mutableListOf<Video>()
        // Deduplication spans every quality key, so a URL listed under several keys keeps only the
        // label from the first key iterated.
        val processedUrls = mutableSetOf<String>()

        for ((qualityKey, qualityValue) in qualities.entrySet()) {
            logDebug("Processing quality: $qualityKey")

            // asJsonArray throws if the value is not an array, and stream.asJsonObject below does
            // the same for non-object entries.
            val qualityArray = qualityValue?.asJsonArray ?: continue

            for (stream in qualityArray) {
                val streamObj = stream.asJsonObject
                val url = streamObj.get("url")?.asString
                val type = streamObj.get("type")?.asString

                if (url.isNullOrBlank()) continue

                // "a.m3u8#cell=x" becomes "a.m3u8", so variants that differ only by fragment count
                // as one stream.
                val cleanUrl = url.split("#")[0]

                if (processedUrls.contains(cleanUrl)) continue
                processedUrls.add(cleanUrl)

                when (type) {
                    "application/x-mpegURL" -> {
                        // HLS labels come from the key alone, since the manifest URL carries no
                        // H264 size segment.
                        val hlsQuality = if (qualityKey == "auto") "Auto" else "${qualityKey}p"
                        val video = Video(quality = hlsQuality, url = cleanUrl)
                        videos.add(video)
                        logDebug("Added HLS: $hlsQuality -> $cleanUrl")
                    }

                    // Streams without a type are treated as MP4
                    "video/mp4", null -> {
                        val extractedQuality = extractQualityInfo(qualityKey, cleanUrl)
                        val video = Video(quality = extractedQuality, url = cleanUrl)
                        videos.add(video)
                        logDebug("Added MP4: $extractedQuality -> $cleanUrl")
                    }

                    "application/vnd.lumberjack.manifest" -> {
                        logDebug("Skipping lumberjack manifest")
                    }

                    else -> {
                        val extractedQuality = "Other $qualityKey"
                        val video = Video(quality = extractedQuality, url = cleanUrl)
                        videos.add(video)
                        logDebug("Added Other: $extractedQuality -> $cleanUrl")
                    }
                }
            }
        }

        // An empty list here, for example one holding only lumberjack manifests, is reported as a
        // missing response.
        if (videos.isEmpty()) {
            logError("No videos found in response")
            throw InvalidServerException("No video streams available", Error.EXPECTED_RESPONSE_NOT_FOUND)
        }

        logInfo("Total videos extracted: ${videos.size}")
        // Streams whose label yields 0, such as Auto or Other, sink to the end. sortedByDescending
        // is stable, so ties keep their insertion order.
        return videos.sortedByDescending { extractResolution(it.quality ?: "") }
    }

    override suspend fun onExtract(): List<Video> {
        logInfo("========== Dailymotion Extraction Started ==========")

        val request = client.configBuilder().newCall(GET())
        val response = request.await()

        // The response is closed explicitly here because its body is never read on this path.
        if (!response.isSuccessful) {
            logError("Unsuccessful response: ${response.code}")
            response.close()
            throw InvalidServerException(
                Resources.unsuccessfulResponse(name),
                Error.UNSUCCESSFUL_RESPONSE,
                response.code
            )
        }

        // A null body and an empty string both lead to the same exception.
        val bodyString = response.body?.string().orEmpty()
        if (bodyString.isEmpty()) {
            logError("Empty or null response body")
            throw InvalidServerException(Resources.emptyOrNullResponse(name), Error.EMPTY_OR_NULL_RESPONSE)
        }

        logDebug("Response body length: ${bodyString.length}")

        // Malformed JSON makes Gson throw, and a top-level value that is not an object makes
        // asJsonObject throw.
        val jsonResponse = JsonParser.parseString(bodyString).asJsonObject

        // An "error" object in a successful HTTP response still aborts extraction, using its title
        // as the message.
        jsonResponse.get("error")?.asJsonObject?.let { error ->
            val title = error.get("title")?.asString ?: "Unknown error"
            logError("API Error: $title")
            throw InvalidServerException(title, Error.EXPECTED_RESPONSE_NOT_FOUND)
        }

        val qualities = jsonResponse.get("qualities")?.asJsonObject
            ?: run {
                logError("Null qualities object")
                throw InvalidServerException(
                    Resources.expectedResponseNotFound(name),
                    Error.EXPECTED_RESPONSE_NOT_FOUND
                )
            }

        return parseDailymotionQualities(qualities)
    }

}
