/*
 * Pulls one playable video link out of a GoodStream page. onExtract sends GET() through the
 * configured client and awaits the response. On success, it scans the HTML for a quoted http(s)
 * URL after "file:" and wraps it in a Request carrying this server's headers, returned as a single
 * "Default" Video. A failed status, a null body or no match each ends in InvalidServerException
 * with its own Error code.
 */
package com.dravolix.xgetter.sites.goodstream

import com.dravolix.xgetter.core.Resources
import com.dravolix.xgetter.core.system.extensions.await
import com.dravolix.xgetter.models.Configuration
import com.dravolix.xgetter.models.Request
import com.dravolix.xgetter.models.Server
import com.dravolix.xgetter.models.Video
import com.dravolix.xgetter.models.error.Error
import com.dravolix.xgetter.models.exceptions.InvalidServerException
import com.dravolix.xgetter.utils.PatternManager
import okhttp3.OkHttpClient

class GoodStream(
    url: String,
    client : OkHttpClient,
    headers: HashMap<String, String>,
    configData : Configuration.Data
) : Server(url, client, headers, configData) {

    override suspend fun onExtract(): List<Video> {
        client
            .configBuilder()
            .newCall(GET())
            .await()
            .let { response ->
                if (response.isSuccessful) {
                    // A null body skips this block, so control falls through to the empty-or-null
                    // throw after the if.
                    response.body?.string()?.let { html ->
                        val url = PatternManager.singleMatch(html, "file:\\s*\"(https?://[^\\s\"]+)\"")

                        // A null match means the page has no quoted http(s) URL after "file:".
                        url ?: throw InvalidServerException(
                            Resources.expectedResponseNotFound(name),
                            Error.EXPECTED_RESPONSE_NOT_FOUND
                        )

                        // The configured request headers are sent along when fetching the video.
                        val videoRequest = Request(
                            url,
                            "GET",
                            headers
                        )

                        return listOf(
                            Video("Default", videoRequest)
                        )
                    }
                } else {
                    // The body is never read on this path, so it is closed here; the status code
                    // travels with the error.
                    response.close()
                    throw InvalidServerException(
                        Resources.unsuccessfulResponse(name),
                        Error.UNSUCCESSFUL_RESPONSE,
                        response.code
                    )
                }
                // Reached only after a successful response with a null body, because a found URL
                // returns earlier.
                throw InvalidServerException(
                    Resources.emptyOrNullResponse(name),
                    Error.EMPTY_OR_NULL_RESPONSE
                )
            }
    }
}
