/*
 * Extracts HLS videos from a Playmate embed by posting the video id to the host's API and reading
 * the master playlist URL from the JSON reply. The constructor derives the id from the supplied
 * url, rebuilds url as a canonical embed link, and keeps the original host. onExtract then POSTs
 * to /api/s on that host, sending the caller headers plus JSON, Origin and Referer overrides. A
 * failed status, an empty body, or a missing "sx" field each throws InvalidServerException with a
 * matching Error code. Otherwise PlaylistUtils, given fresh Referer and Origin headers, turns the
 * playlist into the returned list.
 */
package com.dravolix.xgetter.sites.playmate

import com.dravolix.xgetter.core.Logger
import com.dravolix.xgetter.core.NoOpLogger
import com.dravolix.xgetter.core.Resources
import com.dravolix.xgetter.core.system.extensions.await
import com.dravolix.xgetter.models.Configuration
import com.dravolix.xgetter.models.Server
import com.dravolix.xgetter.models.Video
import com.dravolix.xgetter.models.error.Error
import com.dravolix.xgetter.models.exceptions.InvalidServerException
import com.dravolix.xgetter.utils.POST
import com.dravolix.xgetter.utils.PatternManager
import com.dravolix.xgetter.utils.PlaylistUtils
import okhttp3.Headers
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody

class Playmate(
    url: String,
    client: OkHttpClient,
    headers: HashMap<String, String>,
    configData: Configuration.Data,
    logger: Logger = NoOpLogger()
) : Server(url, client, headers, configData, logger) {

    private val idRegex = Regex("""/embed/([a-zA-Z0-9]+)""")
    /**
     * Takes the alphanumeric id after /embed/; failing that, the last path segment without its
     * query, so .../v/xyz?t=1 gives xyz.
     */
    private val videoId: String =
        idRegex.find(url)?.groupValues?.get(1) ?: url.substringAfterLast("/").substringBefore("?")

    /**
     * Replaces the supplied url with a canonical embed link; the Referer in onExtract uses this
     * value, while hostTarget below still reads the constructor argument.
     */
    override var url: String = "https://playmate.to/embed/$videoId"

    // Host is taken from the originally supplied url
    private val hostTarget: String = url.toHttpUrl().host

    /**
     * Copies every map entry into an OkHttp Headers object.
     */
    private fun buildHeaders(map: Map<String, String>): Headers {
        val builder = Headers.Builder()
        for ((key, value) in map) {
            builder.add(key, value)
        }
        return builder.build()
    }

    override suspend fun onExtract(): List<Video> {
        logInfo("========== Extraction Started ==========")

        val jsonPayload = """{"c":"$videoId","d":"web"}"""
        val requestBody = jsonPayload.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())

        // Copies the caller headers so the overrides below leave the shared map unchanged.
        val extractedHeaders = HashMap(headers)
        extractedHeaders["Content-Type"] = "application/json"
        extractedHeaders["Accept"] = "*/*"
        extractedHeaders["Origin"] = "https://$hostTarget"
        extractedHeaders["Referer"] = url

        val response = client.newCall(
            POST(
                "https://$hostTarget/api/s",
                buildHeaders(extractedHeaders),
                requestBody
            )
        ).await()

        val statusCode = response.code
        if (!response.isSuccessful) {
            logError("Unsuccessful response: $statusCode")
            // Closes the response before throwing so its connection is released.
            response.close()
            throw InvalidServerException(
                Resources.unsuccessfulResponse(name),
                Error.UNSUCCESSFUL_RESPONSE,
                statusCode
            )
        }

        // A null body becomes an empty string, so the single check below covers both cases.
        val jsonContent = response.body?.string().orEmpty()
        if (jsonContent.isEmpty()) {
            logError("Empty or null response body")
            throw InvalidServerException(
                Resources.emptyOrNullResponse(name), Error.EMPTY_OR_NULL_RESPONSE
            )
        }
        // Captures the string value of the "sx" key; an empty value gives an empty capture, which
        // the next check rejects like a missing key.
        val masterPlaylistUrl = PatternManager.singleMatch(jsonContent, "\"sx\"\\s*:\\s*\"([^\"]*)\"")
            ?.let { PatternManager.cleanUrl(it) }

        if (masterPlaylistUrl.isNullOrEmpty()) {
            logError("Expected master playlist url not found")
            throw InvalidServerException(
                Resources.expectedResponseNotFound(name), Error.EXPECTED_RESPONSE_NOT_FOUND,
            )
        }
        logSuccess("Master playlist found: $masterPlaylistUrl")

        // Shadows the class headers, so playlist requests carry only these two values and none of
        // the caller's.
        val headers = hashMapOf(
            "Referer" to "https://$hostTarget/",
            "Origin" to "https://$hostTarget"
        )

        val playlistUtils = PlaylistUtils(client, headers)

        return playlistUtils.extractFromHls(masterPlaylistUrl)
    }

}
