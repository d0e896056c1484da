package com.dravolix.xgetter.sites.voe

import android.util.Log
import com.dravolix.xgetter.core.Resources
import com.dravolix.xgetter.core.system.extensions.await
import com.dravolix.xgetter.models.Configuration
import com.dravolix.xgetter.models.Server
import com.dravolix.xgetter.models.Video
import com.dravolix.xgetter.models.error.Error
import com.dravolix.xgetter.models.exceptions.InvalidServerException
import com.dravolix.xgetter.utils.PatternManager
import org.json.JSONObject
import okhttp3.OkHttpClient
import java.util.Base64
import java.util.HashMap

/**
 * Voe video server extractor
 *
 * Handles the extraction of video URLs from voe.sx and related domains.
 * The extraction process involves:
 * 1. Making an initial request to the URL
 * 2. Handling potential redirects
 * 3. Extracting and decoding the video URL from JavaScript patterns
 *
 * @property url Video page URL
 * @property client HTTP client for making requests
 * @property headers Request headers
 * @property configData Server configuration data
 */
public class Voe(
    url: String,
    client: OkHttpClient,
    headers: HashMap<String, String>,
    configData: Configuration.Data,
) : Server(url, client, headers, configData) {
    /**
     * Regular expression for extracting the video ID from different URL formats
     */
    private val idRegex = "/[ed]/([a-zA-Z0-9]+)".toRegex()

    /**
     * Current video URL, possibly transformed to a standard format
     */
    override var url: String = idRegex.find(url)?.groupValues?.get(1)?.let { id ->
        "https://voe.sx/e/$id"
    } ?: url

    companion object {
        /**
         * Log tag for debugging
         */
        private const val TAG = "VoeExtractor"
    }

    /**
     * Decode the Voe string to extract the video URL
     *
     * Implements the multi-stage decoding process used by voe.sx:
     * 1. Letter shifting
     * 2. Junk sequence replacement
     * 3. Base64 decoding
     * 4. Character shifting back
     * 5. Reversing and additional base64 decoding
     * 6. Parsing the resulting JSON
     *
     * @param encodedString The encoded string extracted from the page
     * @return The decoded video URL
     * @throws Exception if decoding fails
     */
    private fun decodeVoeString(encodedString: String): String {
        // Clean up the string
        val cleanInput = encodedString.trim().trim('"')
            .replace("\\\"", "\"")
            .replace("\\\\", "\\")

        // Any exception from the steps below is logged and the untouched cleanInput, not the
        // shifted text, goes to tryAlternativeDecoding, which either returns a URL or rethrows.
        try {
            // Step 1: Shift letters (caesar cipher)
            val shifted = shiftLetters(cleanInput)

            // Step 2: Replace junk sequences
            val unjunked = replaceJunk(shifted)

            // Step 3: Remove underscores
            val noUnderscores = unjunked.replace("_", "")

            // Step 4: Base64 decode
            val validBase64 = makeValidBase64(noUnderscores)
            // The placeholders from replaceJunk were removed in step 3; makeValidBase64 also drops
            // any remaining non-Base64 characters and pads the length to a multiple of 4.
            val firstDecoded = Base64.getDecoder().decode(validBase64).toString(Charsets.UTF_8)

            // Step 5: Shift back
            val shiftedBack = shiftBack(firstDecoded, 3)

            // Step 6: Reverse and base64 decode again
            val reversed = shiftedBack.reversed()
            // The second pass decodes the reversed text, so the reversal must stay between
            // shiftBack and this decode.
            val validSecondBase64 = makeValidBase64(reversed)
            val secondDecoded = Base64.getDecoder().decode(validSecondBase64).toString(Charsets.UTF_8)

            // Step 7: Parse JSON and extract source URL
            val jsonObject = JSONObject(secondDecoded)
            // getString throws when "source" is absent, which sends control into the catch block
            // and the fallback.
            return jsonObject.getString("source")
        } catch (e: Exception) {
            Log.e(TAG, "Error in decodeVoeString: ${e.message}", e)

            // Try alternative approach if the standard method fails
            return tryAlternativeDecoding(cleanInput)
        }
    }

    /**
     * Extract the video URL from the page HTML
     *
     * @param html The HTML content of the video page
     * @return The extracted video URL or null if not found
     */
    private fun extractVoeVideoUrl(html: String): String? {
        try {
            // Pattern 1: Look for application/json script tag
            val jsonPattern = "<script\\s+type=[\"']application/json[\"']\\s*>\\s*(/\\*+)?(.+?)(\\*/+)?\\s*</script>"
                .toRegex(RegexOption.DOT_MATCHES_ALL)

            // The first matching pattern decides the result: once this tag is found, a failed
            // decode returns null and no later pattern is tried.
            jsonPattern.find(html)?.let { match ->
                val scriptContent = match.groupValues.getOrNull(2) ?: return@let

                // runCatching also absorbs the exception that tryAlternativeDecoding rethrows,
                // turning it into null here.
                val result = runCatching { decodeVoeString(scriptContent) }

                result.onFailure { error ->
                    Log.e(TAG, "Error decoding script content: ${error.message}", error)
                }

                return result.getOrNull()
            }

            // Pattern 2: Look for var a168c declaration
            val a168cPattern = "var\\s+a168c\\s*=\\s*['\"]([^'\"]+)['\"]".toRegex()

            a168cPattern.find(html)?.let { match ->
                val encoded = match.groupValues.getOrNull(1) ?: return@let

                val result = runCatching {
                    // This variant decodes first and reverses afterwards, the opposite order from
                    // the second pass in decodeVoeString; the bytes are read with the platform
                    // default charset.
                    val decodedJson = String(Base64.getDecoder().decode(encoded)).reversed()
                    val json = JSONObject(decodedJson)
                    json.getString("source")
                }

                result.onFailure { error ->
                    Log.e(TAG, "Error decoding a168c content: ${error.message}", error)
                }

                return result.getOrNull()
            }

            // Pattern 3: Look for hls content
            val hlsPattern = "['\"]hls['\"]:\\s*['\"]([^'\"]+)['\"]".toRegex()

            hlsPattern.find(html)?.let { match ->
                val hlsContent = match.groupValues.getOrNull(1) ?: return@let

                val result = runCatching {
                    // A value that is not valid Base64 fails here and falls through to the
                    // later patterns.
                    String(Base64.getDecoder().decode(hlsContent))
                }

                result.onFailure { error ->
                    Log.e(TAG, "Error decoding hls content: ${error.message}", error)
                }

                result.getOrNull()?.let { return it }
            }

            // Pattern 4: Look for MP4 URL
            val directUrlPattern = "['\"]mp4_url['\"]:\\s*['\"]([^'\"]+)['\"]".toRegex()
            // Patterns 4 to 6 return the captured text as is, without any decoding.
            directUrlPattern.find(html)?.let { match ->
                return match.groupValues.getOrNull(1) ?: return@let
            }

            // Pattern 5: Look for source directly
            val sourcePattern = "['\"]source['\"]:\\s*['\"]([^'\"]+)['\"]".toRegex()
            sourcePattern.find(html)?.let { match ->
                return match.groupValues.getOrNull(1) ?: return@let
            }

            // Pattern 6: Look for video tag with data attributes
            val videoPattern = "<video[^>]*data-v=['\"]([^'\"]+)['\"][^>]*>".toRegex()
            videoPattern.find(html)?.let { match ->
                return match.groupValues.getOrNull(1) ?: return@let
            }

            // Try to find any video file URLs in the HTML
            val videoFilePatterns = listOf(
                "https?://[^'\"]+\\.(?:mp4|m3u8)(?:[^'\"]*)?",
                "https?://[^'\"]+/(?:hls|dash)/[^'\"]+"
            )

            // Media-file links ending in .mp4 or .m3u8 are tried before /hls/ or /dash/ paths, and
            // the whole match is returned.
            for (pattern in videoFilePatterns) {
                pattern.toRegex().find(html)?.let { match ->
                    return match.value
                }
            }

            Log.e(TAG, "Failed to extract video URL using any method")
            return null
        } catch (e: Exception) {
            Log.e(TAG, "Error in extractVoeVideoUrl: ${e.message}", e)
            return null
        }
    }

    /**
     * Make a base64 string valid by removing invalid characters and adding padding
     *
     * @param input The input string to make valid
     * @return A valid base64 string
     */
    private fun makeValidBase64(input: String): String {
        // Remove any character that's not a valid base64 character
        val cleaned = input.replace(Regex("[^A-Za-z0-9+/=]"), "")

        // Add appropriate padding
        val paddingNeeded = (4 - cleaned.length % 4) % 4
        // For example a 6-character input gets 2 '=' and an 8-character input gets none.
        return cleaned + "=".repeat(paddingNeeded)
    }

    /**
     * Replace known junk sequences in the encoded string
     *
     * @param input The input string
     * @return String with junk sequences replaced
     */
    private fun replaceJunk(input: String): String {
        // Sequences are replaced in list order, so when two overlap, the earlier one in the list
        // wins.
        val junkPatterns = listOf("@$", "^^", "~@", "%?", "*~", "!!", "#&")
        var result = input
        for (pattern in junkPatterns) {
            result = result.replace(pattern, "_")
        }
        return result
    }

    /**
     * Shift characters back by the specified amount
     *
     * @param input The input string
     * @param shift The amount to shift characters back
     * @return String with shifted characters
     */
    private fun shiftBack(input: String, shift: Int): String {
        // Every character is shifted, not only letters; 'd' (100) becomes 'a' (97) with shift 3.
        return input.map { c ->
            (c.code - shift).toChar()
        }.joinToString("")
    }

    /**
     * Shift alphabetic characters by 13 positions
     *
     * @param input Input string
     * @return Transformed string
     */
    private fun shiftLetters(input: String): String {
        val result = StringBuilder()
        for (c in input) {
            var code = c.code
            // Uppercase 'A' (65) gives (65 - 52) % 26 + 65 = 78, 'N'; 'Z' (90) gives 77, 'M'.
            if (code in 65..90) {
                code = (code - 52) % 26 + 65
            } else if (code in 97..122) {
                // Lowercase 'a' (97) gives (97 - 84) % 26 + 97 = 110, 'n'; all other characters
                // pass through unchanged.
                code = (code - 84) % 26 + 97
            }
            result.append(code.toChar())
        }
        return result.toString()
    }

    /**
     * Fallback decoding methods if standard approach fails
     *
     * @param input The input string
     * @return The decoded URL or throws an exception
     */
    private fun tryAlternativeDecoding(input: String): String {
        try {
            // Try to extract direct video URL pattern
            if (input.contains("\"source\"")) {
                // Without DOTALL the greedy prefix stays on one line, so the last "source" entry
                // on the first matching line wins.
                val urlRegex = ".*\"source\"\\s*:\\s*\"([^\"]+)\"".toRegex()
                urlRegex.find(input)?.let { match ->
                    return match.groupValues.getOrNull(1) ?: return@let
                }
            }

            // Try direct base64 decoding
            try {
                val validBase64 = makeValidBase64(input)
                val decoded = Base64.getDecoder().decode(validBase64).toString(Charsets.UTF_8)
                if (decoded.contains("source")) {
                    val json = JSONObject(decoded)
                    if (json.has("source")) {
                        return json.getString("source")
                    }
                }
            } catch (e: Exception) {
                // A failed decode here is only logged so that control reaches the final throw
                // below.
                Log.e(TAG, "Direct base64 decode failed: ${e.message}")
            }

            // Reached when no method produced a URL, including Base64 that decodes but has no
            // "source" key.
            throw Exception("All alternative decoding methods failed")
        } catch (e: Exception) {
            Log.e(TAG, "Alternative decoding failed: ${e.message}", e)
            throw e
        }
    }

    /**
     * Extract video from Voe
     *
     * Main method that handles the entire extraction process:
     * 1. Fetch the video page
     * 2. Handle any redirects
     * 3. Extract the video URL from the page
     * 4. Return the extracted video
     *
     * @return List containing the extracted video
     * @throws InvalidServerException if extraction fails
     */
    public override suspend fun onExtract(): List<Video> {
        try {
            // Step 1: Fetch the page
            val request = GET()
            val initialResponse = configBuilder(client).newCall(request).await()

            if (!initialResponse.isSuccessful) {
                Log.e(TAG, "Unsuccessful response: ${initialResponse.code}")
                initialResponse.close()
                throw InvalidServerException(
                    Resources.unsuccessfulResponse(name),
                    Error.UNSUCCESSFUL_RESPONSE,
                    initialResponse.code
                )
            }

            // A null body is reported as an empty response rather than as a failed request.
            val content = initialResponse.body?.string() ?: throw InvalidServerException(
                Resources.emptyOrNullResponse(name),
                Error.EMPTY_OR_NULL_RESPONSE
            )

            // Step 2: Check for redirects
            val redirectPatterns = listOf(
                "window\\.location\\.href\\s*=\\s*['\"]([^'\"]+)['\"]",
                /* ktlint-disable max-line-length */
                "setTimeout\\(\\s*function\\s*\\(\\s*\\)\\s*{\\s*window\\.location\\s*=\\s*['\"]([^'\"]+)['\"]",
                "<meta\\s+http-equiv=['\"]refresh['\"][^>]*content=['\"][^'\"]*url=([^'\"]+)['\"]",
                /* ktlint-enable max-line-length */
                "document\\.location\\s*=\\s*['\"]([^'\"]+)['\"]"
            )

            var redirectUrl: String? = null

            // Patterns are tried in list order and the first match is used.
            for (pattern in redirectPatterns) {
                redirectUrl = PatternManager.singleMatch(content, pattern)
                if (redirectUrl != null) break
            }

            // Bare script assignments are checked only when none of the listed patterns matched.
            if (redirectUrl == null) {
                // Try to match script tags that might contain redirect
                val scriptPattern = "<script[^>]*>\\s*location\\s*=\\s*['\"]([^'\"]+)['\"]"
                redirectUrl = PatternManager.singleMatch(content, scriptPattern)
            }

            // Only one redirect is followed; the page it returns is not scanned for further
            // redirects.
            val finalContent = if (redirectUrl != null) {
                // Handle relative URLs
                val absoluteUrl = if (redirectUrl.startsWith("http")) {
                    redirectUrl
                } else {
                    if (redirectUrl.startsWith("/")) {
                        // Extract domain from url, skipping past the scheme separator
                        val hostStart = url.indexOf("://").let { if (it != -1) it + 3 else 0 }
                        val domainPart = url.indexOf("/", hostStart).let { domainEnd ->
                            if (domainEnd != -1) url.substring(0, domainEnd) else url
                        }
                        domainPart + redirectUrl
                    } else {
                        // Extract directory path from url
                        val lastSlash = url.substringBeforeLast("/")
                        "$lastSlash/$redirectUrl"
                    }
                }

                // Create headers for redirect request
                val redirectHeaders = HashMap<String, String>().apply {
                    // The normalized url is sent as the Referer, not the redirect target.
                    put("Referer", url)
                    put(
                        "User-Agent",
                        "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/91.0.4472.124 Safari/537.36"
                    )
                }

                val redirectRequest = GET(absoluteUrl, redirectHeaders)
                val redirectResponse = configBuilder(client).newCall(redirectRequest).await()

                if (!redirectResponse.isSuccessful) {
                    Log.e(TAG, "Unsuccessful response after redirect: ${redirectResponse.code}")
                    redirectResponse.close()
                    throw InvalidServerException(
                        Resources.unsuccessfulResponse(name),
                        Error.UNSUCCESSFUL_RESPONSE,
                        redirectResponse.code
                    )
                }

                redirectResponse.body?.string() ?: throw InvalidServerException(
                    Resources.emptyOrNullResponse(name),
                    Error.EMPTY_OR_NULL_RESPONSE
                )
            } else {
                content
            }

            // Step 3: Extract the video URL
            val extractedUrl = extractVoeVideoUrl(finalContent)
                ?: throw InvalidServerException(
                    Resources.expectedResponseNotFound(name),
                    Error.EXPECTED_RESPONSE_NOT_FOUND
                )

            // The result always has exactly one entry, labelled "Default".
            return listOf(Video("Default", extractedUrl))
        } catch (e: Exception) {
            // Every exception, including InvalidServerException, is rethrown unchanged after
            // logging, so callers still see its Error code.
            Log.e(TAG, "Error extracting video: ${e.message}", e)
            throw e
        }
    }
}
