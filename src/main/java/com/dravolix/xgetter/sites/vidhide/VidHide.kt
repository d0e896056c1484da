/*
 * Extracts HLS video entries from a VidHide-style page. It fetches the page, unpacks packed
 * JavaScript when the body contains it, takes the first quoted .m3u8 URL, downloads that playlist
 * and maps each variant to a Video. Each failing step throws InvalidServerException with its own
 * Error code. The headers map is the caller's object, changed in init, and is attached to every
 * returned Video.
 */
package com.dravolix.xgetter.sites.vidhide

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
import com.dravolix.xgetter.utils.Tools
import okhttp3.OkHttpClient
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import com.dravolix.xgetter.utils.JsUnpacker

class VidHide(
    url: String,
    client: OkHttpClient,
    override val headers: HashMap<String, String>,
    configData: Configuration.Data,
    logger: Logger = NoOpLogger()
) : Server(url, client, headers, configData, logger) {

    init {
        // Both headers get the full page URL. Because the map is the same reference passed to
        // Server, the caller's map is changed as well.
        headers["Origin"] = url
        headers["Referer"] = url
    }

    private fun convertToEmbedUrl(originalUrl: String): String {
        logDebug("Converting original URL to embed URL: $originalUrl")
        val httpUrl: HttpUrl? = try {
            originalUrl.toHttpUrl()
        } catch (e: IllegalArgumentException) {
            null
        }
        if (httpUrl == null) {
            return originalUrl
        }

        val host = httpUrl.host
        val fileId = originalUrl.substringAfterLast('/').split('/').firstOrNull()
        if (fileId == null) {
            return originalUrl
        }
        val embedUrl = "https://$host/embed/$fileId"
        logDebug("Converted URL: $embedUrl")
        return embedUrl
    }

    override suspend fun onExtract(): List<Video> {
        logInfo("========== Extraction Started ==========")

        // isSuccessful is true only for codes 200–299, so a redirect reply that is not followed
        // fails the check below.
        val response = configBuilder(client, redirect = false)
            .newCall(GET())
            .await()

        if (!response.isSuccessful) {
            logError("Unsuccessful response: ${response.code}")
            response.close()
            throw InvalidServerException(
                Resources.unsuccessfulResponse(name),
                Error.UNSUCCESSFUL_RESPONSE,
                response.code
            )
        }

        // Declared as var because it is replaced by the unpacked script when packing is detected.
        var body = response.body?.string()
        if (body.isNullOrEmpty()) {
            throw InvalidServerException(
                Resources.emptyOrNullResponse(name),
                Error.EMPTY_OR_NULL_RESPONSE
            )
        }

        // Unpacking runs only when the packed pattern is found. Otherwise the raw body is searched
        // as it is.
        if (JsUnpacker.packedRegex.containsMatchIn(body)) {
            body = JsUnpacker.unpack(body)
            if (body.isNullOrEmpty()) {
                logError("Failed to unpack response body")
                throw InvalidServerException(
                    Resources.expectedPackedResponseNotFound(name),
                    Error.EXPECTED_PACKED_RESPONSE_NOT_FOUND
                )
            }
        }

        val regex = "\"[^\"]*\"\\s*:\\s*\"(https?://[^\"]+\\.m3u8[^\"]*)\""
        val m3u8Url = PatternManager.singleMatch(body, regex)
        if (m3u8Url.isNullOrEmpty()) {
            logError("Failed to find m3u8 url")
            throw InvalidServerException(
                Resources.expectedResponseNotFound(name),
                Error.EXPECTED_RESPONSE_NOT_FOUND
            )
        }

        // Uses the plain client rather than configBuilder, so the page request's redirect setting
        // does not apply here.
        val m3u8Response = client.newCall(GET(m3u8Url)).await()
        val playlistData = m3u8Response.body?.string()
        if (playlistData.isNullOrEmpty() || !m3u8Response.isSuccessful) {
            logError("Failed to download m3u8 playlist")
            throw InvalidServerException(
                "Failed to download m3u8 playlist",
                Error.EXPECTED_RESPONSE_NOT_FOUND
            )
        }

        // Keeps each parsed variant's quality and URL, and attaches this server's headers.
        return Tools.parseM3u8Playlist(m3u8Url, playlistData).map { video ->
            Video(video.quality, video.request.url, "GET", headers)
        }
    }
}
