/*
 * Fetches a MediaFire file page and returns its download link as one Video. It first takes the
 * href that follows the "Download file" label, then falls back to that label's Base64
 * data-scrambled-url attribute. Every failure path logs and throws InvalidServerException. The
 * constructor strips User-Agent from the headers map it is handed.
 */
package com.dravolix.xgetter.sites.mediafire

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
import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi
import okhttp3.OkHttpClient

class MediaFire(
    url: String,
    client: OkHttpClient,
    override val headers: HashMap<String, String>,
    configData: Configuration.Data,
    logger: Logger = NoOpLogger()
) : Server(url, client, headers, configData, logger) {

    init {
        // This edits the caller's map in place, so anything else holding it also loses User-Agent.
        headers.remove("User-Agent")
    }

    @OptIn(ExperimentalEncodingApi::class)
    override suspend fun onExtract(): List<Video> {
        logInfo("========== Extraction Started ==========")

        val response = client.newCall(GET()).await()

        if (!response.isSuccessful) {
            logError("Unsuccessful response: ${response.code}")
            response.close()
            throw InvalidServerException(
                Resources.unsuccessfulResponse(name), Error.UNSUCCESSFUL_RESPONSE, response.code
            )
        }

        // A null body is turned into "" so that both cases reach the single empty-response error
        // below.
        val html = response.body?.string() ?: ""
        if (html.isEmpty()) {
            logError("Empty or null response body")
            throw InvalidServerException(
                Resources.emptyOrNullResponse(name), Error.EMPTY_OR_NULL_RESPONSE
            )
        }

        // First try: Direct download link
        val directLink = PatternManager.singleMatch(html, "aria-label=\"Download file\"[\\s\\S]+?href=\"(.*?)\"")
        // The lazy [\s\S]+? spans line breaks and stops at the first href after the label, which
        // is taken even if it is not the download anchor.
        if (!directLink.isNullOrEmpty()) {
            logSuccess("Direct URL found: $directLink")
            return listOf(Video(quality = "Default", url = directLink))
        }

        // Second try: Scrambled link
        val scrambledUrl = PatternManager.singleMatch(
            html,
            """aria-label\s*=\s*"Download file"[^>]*?data-scrambled-url\s*=\s*"([^"]+)""""
        )

        if (!scrambledUrl.isNullOrEmpty()) {
            try {
                logSuccess("Scrambled URL found: $scrambledUrl")
                // If decoding throws, the catch below swallows it and control falls through to the
                // not-found error, same as when no attribute exists.
                val descrambled = String(Base64.decode(scrambledUrl), Charsets.UTF_8)
                return listOf(Video(quality = "Default", url = descrambled))
            } catch (e: Exception) {
                // Continue to error throw
            }
        }

        logError("No valid URL found")
        throw InvalidServerException(
            Resources.expectedResponseNotFound(name), Error.EXPECTED_RESPONSE_NOT_FOUND
        )
    }
}
