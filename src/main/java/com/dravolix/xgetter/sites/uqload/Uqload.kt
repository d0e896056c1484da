/*
 * Turns a Uqload page url into one playable video request. The constructor settles the page url (a
 * global target override first, then the canonical .html form) and adds Referer and Origin to the
 * shared header map. onExtract fetches that page, unpacks the packed player script and pulls the
 * first sources file url out of it. It returns that url as a single GET request with the same
 * headers, and each failure logs and throws InvalidServerException with its own error code.
 */
package com.dravolix.xgetter.sites.uqload

import okhttp3.OkHttpClient
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import com.dravolix.xgetter.utils.JsUnpacker
import com.dravolix.xgetter.core.Logger
import com.dravolix.xgetter.core.NoOpLogger
import com.dravolix.xgetter.core.Resources
import com.dravolix.xgetter.core.system.extensions.await
import com.dravolix.xgetter.models.Configuration
import com.dravolix.xgetter.models.Request
import com.dravolix.xgetter.models.Server
import com.dravolix.xgetter.models.Video
import com.dravolix.xgetter.models.error.Error
import com.dravolix.xgetter.models.exceptions.InvalidServerException
import com.dravolix.xgetter.utils.PatternManager
import com.dravolix.xgetter.utils.Values

class Uqload(
    url: String,
    client: OkHttpClient,
    headers: HashMap<String, String>,
    configData: Configuration.Data,
    logger: Logger = NoOpLogger()
) : Server(url, client, headers, configData, logger) {

    /**
     * Holds the caller's map itself, so the headers added below are seen by the caller and sent
     * with the returned video request.
     */
    override val headers: HashMap<String, String> = headers

    override var url: String = normalizeUrl(Values.targetUrl ?: url)

    init {
        // Here url is the constructor argument, not the normalized property.
        headers["Referer"] = url
        headers["Origin"] = url
    }

    /**
     * Returns the alphanumeric code after an optional e/ or embed- prefix; the match is anchored
     * at the end, so a trailing .html, digits or query is allowed but extra path segments give
     * null.
     */
    private fun extractFileCode(url: String): String? {
        return PatternManager.singleMatch(
            url,
            "uqload\\.[a-z]+/(?:e/|embed-)?([a-zA-Z0-9]+)(?:\\.html\\d*)?(?:[?#].*)?$"
        )
    }

    // Rewrites any embed form to https://<host>/<fileCode>.html; unparsable urls are returned unchanged.
    private fun normalizeUrl(originalUrl: String): String {
        // A string OkHttp cannot parse as an http(s) url yields null and falls through to the
        // unchanged return.
        val parsedUrl: HttpUrl? = try {
            originalUrl.toHttpUrl()
        } catch (e: IllegalArgumentException) {
            null
        }
        if (parsedUrl != null) {
            val host = parsedUrl.host
            val code = extractFileCode(originalUrl)
            if (code != null) {
                return "https://$host/$code.html"
            }
        }
        return originalUrl
    }

    public override suspend fun onExtract(): List<Video> {
        logInfo("========== Extraction Started ==========")

        val request = GET()
        val response = configBuilder(client).newCall(request).await()

        val responseBody = when {
            !response.isSuccessful -> {
                val code = response.code
                // Closed before throwing, as the body is never read on this path.
                response.close()
                logError("Unsuccessful response: $code")
                throw InvalidServerException(
                    Resources.unsuccessfulResponse(name),
                    Error.UNSUCCESSFUL_RESPONSE,
                    code
                )
            }

            else -> response.body?.string() ?: ""
        }

        // Also catches a missing body, which was turned into an empty string above.
        if (responseBody.isEmpty()) {
            logError("Empty or null response body")
            throw InvalidServerException(
                Resources.emptyOrNullResponse(name),
                Error.EMPTY_OR_NULL_RESPONSE
            )
        }

        // The player setup is shipped as a packed script that has to be unpacked first.
        val unpackedScript = if (JsUnpacker.packedRegex.containsMatchIn(responseBody)) {
            JsUnpacker.unpack(responseBody)
        } else null

        // A page without packed code, or one that unpacks to nothing, is treated as the wrong
        // response.
        val scriptToParse = when {
            unpackedScript.isNullOrEmpty() -> {
                logError("Expected packed player script not found")
                throw InvalidServerException(
                    Resources.expectedPackedResponseNotFound(name),
                    Error.EXPECTED_PACKED_RESPONSE_NOT_FOUND
                )
            }

            else -> unpackedScript
        }

        // Takes the first file entry of the sources array, only when it is a quoted http or https
        // url.
        val videoUrl = PatternManager.singleMatch(
            scriptToParse,
            "sources\\s*:\\s*\\[\\s*\\{\\s*file\\s*:\\s*\"(https?://[^\"]+)\""
        ).takeIf { it?.startsWith("http") == true }
        val directUrl = videoUrl.takeIf { !it.isNullOrEmpty() }
            ?: run {
                logError("Expected direct url not found")
                throw InvalidServerException(
                    Resources.expectedResponseNotFound(name),
                    Error.EXPECTED_RESPONSE_NOT_FOUND
                )
            }

        // The single extracted url is returned with quality Default and the shared headers.
        return listOf(
            Video(
                quality = "Default",
                request = Request(
                    url = directUrl,
                    method = "GET",
                    headers = headers
                )
            )
        )
    }
}
