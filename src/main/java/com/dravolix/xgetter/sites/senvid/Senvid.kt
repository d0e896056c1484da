/*
 * Fetches a Senvid page and returns its first playable source as a single Video labelled Default.
 * onExtract sends a GET through the configured client, reads the whole body and captures the value
 * of a <source src> attribute. Each failure path (non-success status, null body, no source tag)
 * ends in an InvalidServerException with its own Error value.
 */
package com.dravolix.xgetter.sites.senvid

import com.dravolix.xgetter.core.Resources
import com.dravolix.xgetter.models.Configuration
import com.dravolix.xgetter.models.Server
import com.dravolix.xgetter.models.Video
import com.dravolix.xgetter.models.error.Error
import com.dravolix.xgetter.models.exceptions.InvalidServerException
import com.dravolix.xgetter.utils.PatternManager
import com.dravolix.xgetter.utils.Values
import okhttp3.OkHttpClient

class Senvid(url: String, client: OkHttpClient, headers: HashMap<String, String>, configData: Configuration.Data)
    : Server(url, client, headers, configData) {


    /**
     * When Values.targetUrl is non-null it takes priority over the constructor url.
     */
    override var url: String = Values.targetUrl ?: url

    override suspend fun onExtract(): List<Video> {
        val request = client.configBuilder()
            .newCall(GET()).execute()
        if(request.isSuccessful) {
            // string() reads the body once, so any later use must go through this local value.
            val body = request.body?.string()

            return if(body != null) {
                // The lazy group stops at the next quote, so for <source src="a.m3u8" type="x">
                // only a.m3u8 is captured.
                val hlsLink = PatternManager.singleMatch(body, "<source src=\"(.*?)\"")
                if(hlsLink == null)
                    throw InvalidServerException(
                        exception = Resources.expectedResponseNotFound(name),
                        error = Error.EXPECTED_RESPONSE_NOT_FOUND
                    )
                listOf(Video("Default", hlsLink))
            } else {
                throw InvalidServerException(
                    exception = Resources.emptyOrNullResponse(name),
                    error = Error.EMPTY_OR_NULL_RESPONSE
                )
            }

        }
        else {
            // request.code is passed on as the response code for the caller.
            request.close()
            throw InvalidServerException(
                exception = Resources.unsuccessfulResponse(name),
                error = Error.UNSUCCESSFUL_RESPONSE,
                code = request.code
            )
        }
    }
}
