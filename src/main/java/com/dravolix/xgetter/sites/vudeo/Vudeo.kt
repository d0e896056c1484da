/*
 * Extracts a single MP4 link from a Vudeo embed page. The constructor rewrites the given URL to
 * the embed page, and onExtract fetches that page. A non-2xx status, a missing body or no match
 * each throw InvalidServerException. Otherwise it takes the first https link ending in .mp4 that
 * follows the word sources. The returned Video carries the caller's headers plus a Referer built
 * from the embed page's host.
 */
package com.dravolix.xgetter.sites.vudeo

import com.dravolix.xgetter.core.Resources
import com.dravolix.xgetter.core.system.extensions.await
import com.dravolix.xgetter.models.Configuration
import com.dravolix.xgetter.models.Server
import com.dravolix.xgetter.models.Video
import com.dravolix.xgetter.models.error.Error
import com.dravolix.xgetter.models.exceptions.InvalidServerException
import java.util.HashMap
import okhttp3.Headers
import okhttp3.Headers.Companion.toHeaders
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient

class Vudeo(
    url: String, client: OkHttpClient, headers: HashMap<String, String>, configData: Configuration.Data
) : Server(url, client, headers, configData) {

    /**
     * Built at construction from the constructor argument, so every request in onExtract targets
     * the normalized embed URL.
     */
    override var url = fixURL(url)

    override suspend fun onExtract(): List<Video> {
        val response = client.newCall(GET(url, headers)).await()
        if (!response.isSuccessful) {
            response.close()
            throw InvalidServerException(
                Resources.unsuccessfulResponse(name),
                Error.UNSUCCESSFUL_RESPONSE,
                response.code
            )
        }
        val body = response.body
        // string() reads the whole body, and a null body maps to the empty-or-null error.
        val responseBody = body?.string() ?: throw InvalidServerException(
            Resources.emptyOrNullResponse(name),
            Error.EMPTY_OR_NULL_RESPONSE
        )

        val videoUrl = extractVideoUrl(responseBody)
            ?: throw InvalidServerException(
                Resources.expectedResponseNotFound(name),
                Error.EXPECTED_RESPONSE_NOT_FOUND
            )

        val videoHeaders = requestHeaders(headers.toHeaders(), url.toHttpUrl().host)
        return listOf(Video(
            quality = "Default",
            url = videoUrl,
            headers = videoHeaders
        ))
    }

    private fun extractVideoUrl(html: String): String? {
        // The lazy quantifiers pick the first https URL ending in .mp4 after the first sources.
        // Because . does not cross newlines, both must sit on one line.
        val srcRegex = "sources.*?(https:.*?\\.mp4)".toRegex()
        return srcRegex.find(html)?.groupValues?.getOrNull(1)
    }

    // Normalizes any accepted URL form to the embed page of the video id
    private fun fixURL(originalUrl: String): String {
        val embedRegex = "(?:embed-)?([a-zA-Z0-9]+)(?:\\.html)?$".toRegex()
        val match = embedRegex.find(originalUrl)
        val videoId = match?.groupValues?.get(1)

        return if (videoId != null) {
            "https://vudeo.ws/embed-$videoId.html"
        } else {
            originalUrl
        }
    }

    /**
     * add appends rather than replaces, so a Referer already in the caller's headers stays next to
     * this one.
     */
    private fun requestHeaders(headers: Headers, host: String): HashMap<String, String> {
        return HashMap(
            headers
                .newBuilder()
                .add("Referer", "https://$host/")
                .build()
                .toMap()
        )
    }
}
