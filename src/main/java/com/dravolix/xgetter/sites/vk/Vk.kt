/*
 * Turns a VK embed page into a list of playable video links. onExtract fetches the page with a
 * client that keeps cookies and follows redirects, then tries three parsers in a fixed order and
 * returns the first list that is not empty. If all three come back empty, it throws
 * InvalidServerException. The first two parsers find a JavaScript object literal by regex, cut it
 * out with the brace-counting extractJsonObject, and read the quality keys through
 * parseFilesObject. The third scans the raw text for quoted mp4_ and hls pairs. Each parser
 * catches its own exceptions and returns an empty list, so a failure falls through to the next
 * parser.
 */
package com.dravolix.xgetter.sites.vk

import android.util.Log
import com.dravolix.xgetter.core.Logger
import com.dravolix.xgetter.core.NoOpLogger
import com.dravolix.xgetter.core.Resources
import com.dravolix.xgetter.core.system.extensions.await
import com.dravolix.xgetter.models.Configuration
import com.dravolix.xgetter.models.Server
import com.dravolix.xgetter.models.Video
import com.dravolix.xgetter.models.error.Error
import com.dravolix.xgetter.models.exceptions.InvalidServerException
import com.dravolix.xgetter.utils.PatternManager
import java.util.regex.Pattern
import org.json.JSONObject
import okhttp3.OkHttpClient

/**
 * VK Extractor implementation
 * Extracts direct video links from VK video pages
 */
class Vk(
    url: String,
    client: OkHttpClient,
    override val headers: HashMap<String, String>,
    configData: Configuration.Data,
    logger: Logger = NoOpLogger()
) : Server(url, client, headers, configData, logger) {

    /**
     * TAG sends error lines to android Log as well as the injected logger, which defaults to
     * NoOpLogger; VK_URL is the base for the Origin and Referer headers.
     */
    companion object {
        private const val TAG = "Vk"
        private const val VK_URL = "https://vk.com"
    }

    /**
     * These entries go into the caller's headers map and replace any values already under these
     * keys; the same map is passed to every Video built below.
     */
    init {
        headers["Accept"] = "*/*"
        headers["Origin"] = VK_URL
        headers["Referer"] = "$VK_URL/"
    }


    /**
     * The first non-empty result wins, so a page that has both window.cur and playerParams is only
     * read through window.cur.
     */
    override suspend fun onExtract(): List<Video> {
        logInfo("========== Extraction Started ==========")

        val httpClient = configBuilder(client, cookies = true, redirect = true, updateCookies = true)
        val response = httpClient.newCall(GET()).await()

        if (!response.isSuccessful) {
            logError("Unsuccessful response: ${response.code}")
            // The body is released before the throw; response.code is a plain property, so reading
            // it after close still works.
            response.close()
            throw InvalidServerException(
                Resources.unsuccessfulResponse(name),
                error = Error.UNSUCCESSFUL_RESPONSE,
                code = response.code
            )
        }

        // orEmpty turns a missing body into "", so the check below catches both a missing body and
        // an empty one.
        val responseBody = response.body?.string().orEmpty()

        if (responseBody.isNullOrEmpty()) {
            logError("Empty or null response body")
            throw InvalidServerException(
                Resources.emptyOrNullResponse(name),
                error = Error.EMPTY_OR_NULL_RESPONSE
            )
        }

        logDebug("Response body length: ${responseBody.length}")

        // Try window.cur method
        val videos1 = extractFromWindowCur(responseBody)
        if (videos1.isNotEmpty()) {
            logSuccess("✓ Found ${videos1.size} videos using window.cur method")
            return videos1
        }

        // Try playerParams method
        val videos2 = extractFromPlayerParams(responseBody)
        if (videos2.isNotEmpty()) {
            logSuccess("✓ Found ${videos2.size} videos using playerParams method")
            return videos2
        }

        // Try direct pattern method
        val videos3 = extractFromDirectPattern(responseBody)
        if (videos3.isNotEmpty()) {
            logSuccess("✓ Found ${videos3.size} videos using direct pattern method")
            return videos3
        }

        // All methods failed
        logError("✗ No videos found with any method")
        // This line is written even when the injected logger is a NoOpLogger.
        android.util.Log.e(TAG, "✗ No videos found with any method")
        throw InvalidServerException(
            Resources.expectedResponseNotFound(name),
            error = Error.EXPECTED_RESPONSE_NOT_FOUND
        )
    }

    // Method 1: Extract from window.cur
    private fun extractFromWindowCur(html: String): List<Video> {
        return try {
            logDebug("→ Trying window.cur extraction...")

            // The pattern matches ";window.cur = Object.assign(" plus any non-brace text up to the
            // first "{"; matcher.end() then points just past that brace, which is what
            // extractJsonObject expects.
            val pattern = Pattern.compile(";window\\.cur\\s*=\\s*Object\\.assign\\([^{]*\\{", Pattern.DOTALL)
            val matcher = pattern.matcher(html)

            if (!matcher.find()) {
                logDebug("  window.cur pattern not found")
                return emptyList()
            }

            val startIndex = matcher.end() // Position right after the opening {
            val jsonString = extractJsonObject(html, startIndex)

            if (jsonString == null) {
                logDebug("  Failed to extract JSON object")
                return emptyList()
            }

            logDebug("  Extracted JSON length: ${jsonString.length}")

            // JSONObject throws on text that is valid JavaScript but not JSON, such as unquoted
            // keys; the catch below turns that into an empty list.
            val json = JSONObject(jsonString)
            // The path read is apiPrefetchCache[0].response.items[0].files; only the first entry
            // of each array is looked at.
            val apiPrefetchArray = json.optJSONArray("apiPrefetchCache")

            if (apiPrefetchArray == null) {
                logDebug("  apiPrefetchCache not found")
                return emptyList()
            }

            if (apiPrefetchArray.length() == 0) {
                logDebug("  apiPrefetchCache is empty")
                return emptyList()
            }

            // getJSONObject throws if the element is not an object; that is caught and becomes an
            // empty list.
            val firstItem = apiPrefetchArray.getJSONObject(0)
            val itemsObj = firstItem.optJSONObject("response")

            if (itemsObj == null) {
                logDebug("  response not found")
                return emptyList()
            }

            val items = itemsObj.optJSONArray("items")

            if (items == null) {
                logDebug("  items not found")
                return emptyList()
            }

            if (items.length() == 0) {
                logDebug("  items is empty")
                return emptyList()
            }

            val item = items.getJSONObject(0)
            val files = item.optJSONObject("files")

            if (files == null) {
                logDebug("  files not found")
                return emptyList()
            }

            // parseFilesObject can return empty, and onExtract then moves on to playerParams.
            parseFilesObject(files)
        } catch (e: Exception) {
            logError("  Error in window.cur: ${e.message}")
            android.util.Log.e(TAG, "  Error in window.cur: ${e.message}")
            emptyList()
        }
    }

    // Method 2: Extract from playerParams (fallback)
    private fun extractFromPlayerParams(html: String): List<Video> {
        return try {
            logDebug("→ Trying playerParams extraction..")

            // Only the first "var playerParams = {" is used; end() points past its brace.
            val pattern = Pattern.compile("var\\s+playerParams\\s*=\\s*\\{", Pattern.DOTALL)
            val matcher = pattern.matcher(html)

            if (!matcher.find()) {
                logDebug("  playerParams pattern not found")
                return emptyList()
            }

            val startIndex = matcher.end() // Position right after the opening {
            val jsonString = extractJsonObject(html, startIndex)

            if (jsonString == null) {
                logDebug("  Failed to extract JSON object")
                return emptyList()
            }

            logDebug("  Extracted JSON length: ${jsonString.length}")

            val json = JSONObject(jsonString)
            val paramsArray = json.optJSONArray("params")

            if (paramsArray == null) {
                logDebug("  params not found")
                return emptyList()
            }

            if (paramsArray.length() == 0) {
                logDebug("  params is empty")
                return emptyList()
            }

            // Here params[0] itself is treated as the files object, so the mp4_ and hls keys must
            // sit directly inside it.
            val firstParam = paramsArray.getJSONObject(0)

            parseFilesObject(firstParam)
        } catch (e: Exception) {
            logError("  Error in playerParams: ${e.message}")
            android.util.Log.e(TAG, "  Error in playerParams: ${e.message}")
            emptyList()
        }
    }

    // Method 3: Direct pattern matching (backup)
    private fun extractFromDirectPattern(html: String): List<Video> {
        return try {
            logDebug("→ Trying direct pattern extraction...")

            val videos = mutableListOf<Video>()

            // Try to find mp4_XXX patterns
            val mp4Regex = Regex("\"(mp4_\\d+)\":\"([^\"]+)\"")
            // For "mp4_720":"https:\/\/host\/v.mp4", group 1 is "mp4_720", which becomes "720p",
            // and group 2 is the raw escaped URL handed to cleanUrl. Any run of digits is
            // accepted, and nothing is deduplicated, so a key that appears twice on the page gives
            // two entries.
            val matches = mp4Regex.findAll(html)

            matches.forEach { match ->
                val quality = match.groupValues[1].replace("mp4_", "") + "p"
                val url = PatternManager.cleanUrl(match.groupValues[2])
                // The http check runs on the cleaned URL, so values that are not links are
                // dropped.
                if (url.startsWith("http")) {
                    videos.add(Video(quality, url, headers = headers))
                    logDebug("  Found: $quality")
                }
            }

            // If no MP4, try HLS
            if (videos.isEmpty()) {
                // Only the first hls match is used, and only when no mp4 entry was found.
                val hlsRegex = Pattern.compile("\"hls\":\"([^\"]+)\"").matcher(html)
                if (hlsRegex.find()) {
                    // When find() succeeds, group 1 has always taken part in the match, so the !!
                    // cannot fail here.
                    val hlsUrl = PatternManager.cleanUrl(hlsRegex.group(1)!!)
                    if (hlsUrl.startsWith("http")) {
                        videos.add(Video("HLS", hlsUrl, headers = headers))
                        logDebug("  Found: HLS")
                    }
                }
            }

            videos
        } catch (e: Exception) {
            logError("  Error in direct pattern: ${e.message}")
            android.util.Log.e(TAG, "  Error in direct pattern: ${e.message}")
            emptyList()
        }
    }

    // Helper: Extract JSON object properly; startIndex points just past the opening brace
    private fun extractJsonObject(html: String, startIndex: Int): String? {
        // The count starts at 1 and the result starts with "{" because the caller's regex has
        // already used up the opening brace.
        var braceCount = 1
        var inString = false
        var escapeNext = false
        var i = startIndex

        val result = StringBuilder("{")  // Start with opening brace

        while (i < html.length) {
            val char = html[i]

            // A backslash is copied together with the character after it, so an escaped quote such
            // as \" does not flip inString.
            if (escapeNext) {
                result.append(char)
                escapeNext = false
            } else {
                when (char) {
                    '\\' -> {
                        result.append(char)
                        escapeNext = true
                    }
                    '"' -> {
                        // Braces inside double-quoted strings are not counted; for
                        // "{\"k\":\"}\"}", the quoted "}" is skipped and only the last brace
                        // closes the object.
                        inString = !inString
                        result.append(char)
                    }
                    '{' -> {
                        if (!inString) {
                            braceCount++
                        }
                        result.append(char)
                    }
                    '}' -> {
                        if (!inString) {
                            braceCount--
                        }
                        result.append(char)

                        // Worked example: for the text after the first brace of {"a":{"b":1}}, the
                        // count goes 1→2→1→0 and the whole object is returned.
                        if (braceCount == 0) {
                            // We found the matching closing brace
                            val jsonString = result.toString()
                                  return jsonString
                        }
                    }
                    else -> result.append(char)
                }
            }

            // Safety check
            if (result.length > 10_000_000) {
                // Past 10,000,000 characters the scan gives up; null makes the caller return an
                // empty list.
                return null
            }

            i++
        }

        // Reached when the input ends before the matching closing brace.
        return null
    }

    // Helper: Parse files object into videos
    private fun parseFilesObject(files: JSONObject): MutableList<Video> {
        val videos = mutableListOf<Video>()

        // mapOf keeps insertion order, so the result runs from lowest to highest quality; mp4_
        // keys not in this list are ignored here, unlike in the direct-pattern parser.
        val qualityMapping = mapOf(
            "mp4_144" to "144p",
            "mp4_240" to "240p",
            "mp4_360" to "360p",
            "mp4_480" to "480p",
            "mp4_720" to "720p",
            "mp4_1080" to "1080p",
            "mp4_1440" to "1440p",
            "mp4_2160" to "2160p"
        )

        qualityMapping.forEach { (key, quality) ->
            try {
                // optString gives "" for an absent key and the string form of any value that is
                // not a string; such values then fail the http check.
                val url = files.optString(key, "")
                if (url.isNotEmpty() && url.startsWith("http")) {
                    // Unlike the direct-pattern parser, the http check here runs before cleanUrl,
                    // on the raw value.
                    val cleanUrl = PatternManager.cleanUrl(url)
                    videos.add(Video(quality, cleanUrl, headers = headers))
                    logDebug("  Added: $quality")
                }
            } catch (e: Exception) {
                logError("  Error parsing $key: ${e.message}")
                android.util.Log.e(TAG, "  Error parsing $key: ${e.message}")
            }
        }

        // If no MP4, try HLS
        if (videos.isEmpty()) {
            try {
                val hls = files.optString("hls", "")
                if (hls.isNotEmpty() && hls.startsWith("http")) {
                    val cleanUrl = PatternManager.cleanUrl(hls)
                    videos.add(Video("HLS", cleanUrl, headers = headers))
                    logDebug("  Added: HLS")
                }
            } catch (e: Exception) {
                logError("  Error parsing HLS: ${e.message}")
                android.util.Log.e(TAG, "  Error parsing HLS: ${e.message}")
            }
        }

        // The list may be empty; the callers treat that as "this method failed".
        return videos
    }
}
