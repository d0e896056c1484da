/*
 * Turns a Lulustream link into its embed-page form, fetches that page, unpacks packed script if
 * present and pulls out the first m3u8 stream URL as a single video. The init block writes Referer
 * and Origin into the shared headers map using the URL as passed in, since it runs before the url
 * property below is rewritten. That same map goes onto the returned Video, so the stream request
 * carries those headers.
 */
package com.dravolix.xgetter.sites.lulustream

import com.dravolix.xgetter.utils.JsUnpacker
import com.dravolix.xgetter.core.Resources
import com.dravolix.xgetter.core.system.extensions.await
import com.dravolix.xgetter.models.Configuration
import com.dravolix.xgetter.models.Server
import com.dravolix.xgetter.models.Video
import com.dravolix.xgetter.models.error.Error
import com.dravolix.xgetter.models.exceptions.InvalidServerException
import com.dravolix.xgetter.utils.PatternManager
import okhttp3.OkHttpClient

class Lulustream(
    url: String,
    client: OkHttpClient,
    override val headers: HashMap<String, String>,
    configData: Configuration.Data
) : Server(url, client, headers, configData) {

    init {
        headers["Referer"] = url
        headers["Origin"] = url
    }

    private val idRegex = Regex("https://([a-zA-Z0-9.-]+)/(?!e/)([a-zA-Z0-9]+)")

    override var url = idRegex.find(url)?.let { match ->
        "https://${match.groupValues[1]}/e/${match.groupValues[2]}"
    } ?: url

    override suspend fun onExtract(): List<Video> {
        val response = configBuilder(client).newCall(GET()).await()

        // The response is closed before throwing, because its body is never read on this path.
        if (!response.isSuccessful) {
            response.close()
            throw InvalidServerException(
                Resources.unsuccessfulResponse(name), Error.UNSUCCESSFUL_RESPONSE, response.code
            )
        }

        var responseText = response.body?.string() ?: throw InvalidServerException(
            Resources.emptyOrNullResponse(name), Error.EMPTY_OR_NULL_RESPONSE
        )

        // Packed scripts have to be unpacked before the stream URL can be matched
        if (JsUnpacker.packedRegex.containsMatchIn(responseText)) {
            responseText = JsUnpacker.unpack(responseText) ?: throw InvalidServerException(
                Resources.expectedPackedResponseNotFound(name),
                Error.EXPECTED_PACKED_RESPONSE_NOT_FOUND
            )
        }

        val streamUrl = PatternManager.singleMatch(responseText, """\s*\w+\s*:\s*"(https?://[^"]+\.m3u8\?[^"]*)""")
            ?: throw InvalidServerException(Resources.expectedResponseNotFound(name), Error.EXPECTED_RESPONSE_NOT_FOUND)

        return listOf(
            Video(
                quality = "Default",
                url = streamUrl,
                "GET",
                headers = headers
            )
        )
    }
}
