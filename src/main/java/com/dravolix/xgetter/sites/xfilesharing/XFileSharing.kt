/*
 * Fetches the file page, reads the hidden download form fields from its HTML and posts them back
 * to the same URL, so that the server answers with the file itself. The URL of the request that
 * produced the final response, after any redirects, becomes the original-quality video. The same
 * HTML is then searched for a packed player script whose "file" entry becomes an optional preview.
 * The GET must succeed and return a non-empty body with an "id" field before the POST is sent, and
 * each failure throws InvalidServerException with a matching Error code.
 */
package com.dravolix.xgetter.sites.xfilesharing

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
import com.dravolix.xgetter.utils.JsUnpacker
import okhttp3.FormBody
import okhttp3.Headers
import okhttp3.OkHttpClient

/**
 * Resolves the direct download link by posting back the page's download form fields,
 * and adds the 540p JWPlayer preview from the packed player script when the page has one.
 */
class XFileSharing(
    url: String,
    client: OkHttpClient,
    headers: HashMap<String, String>,
    configData: Configuration.Data,
    logger: Logger = NoOpLogger(),
) : Server(url, client, headers, configData, logger) {

    /**
     * Unpacks the packed "eval(function(p,a,c,k,e,d)..." player script the page embeds
     * and pulls out its "file" source.
     *
     * Returns null rather than throwing, so a page without it still yields the original file.
     */
    private fun extractPreviewVideo(html: String): Video? {
        val packedScript = PatternManager.singleMatch(
            html,
            "eval\\(function\\(p,a,c,k,e,d\\)\\{.+?\\.split\\('\\|'\\)\\)\\)",
            0,
            RegexOption.DOT_MATCHES_ALL
        ) ?: return null

        // The broad regex above can match text that the unpacker's own pattern rejects, so that
        // case is logged and skipped instead of being unpacked.
        if (!JsUnpacker.packedRegex.containsMatchIn(packedScript)) {
            logError("Packed player script found but JsUnpacker did not recognize it")
            return null
        }

        val unpacked = JsUnpacker.unpack(packedScript) ?: return null
        val videoUrl = PatternManager.singleMatch(unpacked, "file\\s*:\\s*[\"']([^\"']+)[\"']")
            ?: return null

        val videoHeaders = hashMapOf(
            "Referer" to url,
            "Accept-Encoding" to "identity",
        )
        return Video(
            quality = "540p (Streaming)",
            url = videoUrl,
            headers = videoHeaders,
        )
    }

    private fun requestHeaders(headers: Headers): HashMap<String, String> {
        return hashMapOf(
            "Referer" to url,
            "Accept-Encoding" to "identity",
        )
    }

    /**
     * Converts the map into OkHttp Headers for the POST; HashMap keys are unique, so each name is
     * added once.
     */
    private fun HashMap<String, String>.toHeaders(): Headers {
        val builder = Headers.Builder()
        for ((key, value) in this) {
            builder.add(key, value)
        }
        return builder.build()
    }

    override suspend fun onExtract(): List<Video> {
        logInfo("========== Extraction Started ==========")

        val initialPage = configBuilder(client, true, true, true)
            .newCall(GET()).await()

        if (!initialPage.isSuccessful) {
            logError("Unsuccessful response: ${initialPage.code}")
            // The response is closed before throwing so its connection is released.
            initialPage.close()
            throw InvalidServerException(
                Resources.unsuccessfulResponse(name), Error.UNSUCCESSFUL_RESPONSE, initialPage.code,
            )
        }

        // orEmpty turns a null body into "", so a missing body and an empty body both reach the
        // same error.
        val html = initialPage.body?.string().orEmpty()
        if (html.isEmpty()) {
            logError("Empty or null response body")
            throw InvalidServerException(
                Resources.emptyOrNullResponse(name), Error.EMPTY_OR_NULL_RESPONSE,
            )
        }

        // "id" is the only required field; [^"]* also accepts an empty value, which passes because
        // only null fails the check.
        val fileId = PatternManager.singleMatch(html, "name=\"id\"\\s+value=\"([^\"]*)\"")
        if (fileId == null) {
            logError("Expected file id not found")
            throw InvalidServerException(
                Resources.expectedResponseNotFound(name), Error.EXPECTED_RESPONSE_NOT_FOUND,
            )
        }

        // A missing op falls back to "download2", while the other missing fields are sent as empty
        // strings.
        val op = PatternManager.singleMatch(html, "name=\"op\"\\s+value=\"([^\"]*)\"") ?: "download2"
        val rand = PatternManager.singleMatch(html, "name=\"rand\"\\s+value=\"([^\"]*)\"").orEmpty()
        val referer = PatternManager.singleMatch(html, "name=\"referer\"\\s+value=\"([^\"]*)\"").orEmpty()
        val methodFree = PatternManager.singleMatch(html, "name=\"method_free\"\\s+value=\"([^\"]*)\"").orEmpty()
        val methodPremium = PatternManager.singleMatch(html, "name=\"method_premium\"\\s+value=\"([^\"]*)\"").orEmpty()

        val formBody = FormBody.Builder().apply {
            add("op", op)
            add("id", fileId)
            add("rand", rand)
            add("referer", referer)
            add("method_free", methodFree)
            add("method_premium", methodPremium)
            add("adblock_detected", "0")
        }.build()

        // Posts to the page URL itself, using the headers map given to the constructor.
        val finalResponse = client.newCall(POST(url, headers.toHeaders(), formBody)).await()
        // With OkHttp's default redirect following, response.request is the last request made, so
        // a redirect to the file host shows up here as the direct link.
        val finalUrl = finalResponse.request.url.toString()
        val contentType = finalResponse.header("Content-Type").orEmpty()
        val finalHeaders = finalResponse.request.headers
        // Only the URL and headers are needed, so the body is closed without being read.
        finalResponse.close()

        // If this is still the html page means that we haven't get the direct link
        if (contentType.contains("text/html", ignoreCase = true) || finalUrl == url) {
            // A response such as video/mp4 from a redirected URL passes; an HTML page or an
            // unchanged URL means the form did not yield the file.
            logError("Direct download link was not resolved (op=$op, id=$fileId)")
            throw InvalidServerException(
                Resources.expectedResponseNotFound(name), Error.EXPECTED_RESPONSE_NOT_FOUND,
            )
        }

        val originalVideo = Video(
            quality = "Original (Download Only)",
            url = finalUrl,
            headers = requestHeaders(finalHeaders),
        )

        // The preview is parsed from the first GET page, not from the POST response.
        val previewVideo = extractPreviewVideo(html)
        logInfo(
            if (previewVideo != null) "Found streamable 540p preview alongside the original"
            else "No JWPlayer preview found on this page, returning download-only link"
        )

        // listOfNotNull drops a null preview, so the list holds one or two videos, with the
        // preview first.
        return listOfNotNull(previewVideo, originalVideo)
    }
}
