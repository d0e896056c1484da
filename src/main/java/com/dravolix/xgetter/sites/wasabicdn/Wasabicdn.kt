/*
 * Resolves a Wasabicdn video page to HLS streams through the site's player API. The video id is
 * taken once, at construction. onExtract posts that id as a form to the player endpoint on the
 * page's host and reads securedLink from the reply. It then hands the link to PlaylistUtils with
 * the page as Referer. Each failing step logs an error and throws InvalidServerException.
 */
package com.dravolix.xgetter.sites.wasabicdn

import com.dravolix.xgetter.core.Logger
import com.dravolix.xgetter.core.NoOpLogger
import com.dravolix.xgetter.core.Resources
import com.dravolix.xgetter.core.system.extensions.await
import com.dravolix.xgetter.models.Configuration
import com.dravolix.xgetter.models.Server
import com.dravolix.xgetter.utils.POST
import okhttp3.Headers.Companion.toHeaders
import com.dravolix.xgetter.models.Video
import com.dravolix.xgetter.models.error.Error
import com.dravolix.xgetter.models.exceptions.InvalidServerException
import com.dravolix.xgetter.utils.PatternManager
import com.dravolix.xgetter.utils.PlaylistUtils
import java.util.HashMap
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient

/**
 * Extractor for Wasabicdn video URLs.
 */
class Wasabicdn(
    url: String,
    client: OkHttpClient,
    headers: HashMap<String, String>,
    configData: Configuration.Data,
    logger: Logger = NoOpLogger()
) : Server(url, client, headers, configData, logger) {

    private val idRegex = "/video/([a-zA-Z0-9]+)".toRegex()
    private val videoId = idRegex.find(url)?.groupValues?.get(1) ?: url.substringAfterLast("/")
    private val playlistUtils = PlaylistUtils(client, headers)

    override suspend fun onExtract(): List<Video> {
        logInfo("========== Extraction Started ==========")

        // The id is sent twice: as the data query parameter and as the hash form field below.
        val apiUrl = "https://${url.toHttpUrl().host}/player/index.php?data=$videoId&do=getVideo"
        
        val body = FormBody.Builder()
            .add("hash", videoId)
            .add("r", "")
            .build()

        // The instance headers are not sent with this request. They are passed to PlaylistUtils
        // instead.
        val response = client.newCall(POST(
            apiUrl, 
            mapOf(
                "X-Requested-With" to "XMLHttpRequest",
                "Referer" to url
            ).toHeaders(), 
            body
        )).await()

        if (!response.isSuccessful) {
            logError("Unsuccessful response: ${response.code}")
            response.close()
            throw InvalidServerException(
                Resources.unsuccessfulResponse(name),
                Error.UNSUCCESSFUL_RESPONSE,
                response.code
            )
        }

        // orEmpty sends a null body and an empty one to the same error below.
        val responseBody = response.body?.string().orEmpty()

        if (responseBody.isEmpty()) {
            logError("Empty or null response body")
            throw InvalidServerException(
                Resources.emptyOrNullResponse(name),
                Error.EMPTY_OR_NULL_RESPONSE
            )
        }

        // Captures the quoted value of the securedLink key, and a missing key ends as an empty
        // string.
        val securedLink = PatternManager
            .singleMatch(
                responseBody,
                "\"securedLink\"\\s*:\\s*\"([^\"]+)\""
            )
            ?.let(PatternManager::cleanUrl)
            .orEmpty()

        if (securedLink.isEmpty()) {
            logError("Expected securedLink not found")
            throw InvalidServerException(
                Resources.expectedResponseNotFound(name),
                Error.EXPECTED_RESPONSE_NOT_FOUND
            )
        }

        // The Referer here is the original page url, not the API endpoint.
        return playlistUtils.extractFromHls(
            securedLink,
            mapOf("Referer" to url)
        )
    }
}
