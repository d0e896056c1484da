/*
 * Fetches an embed page, parses it with Jsoup and returns the first file: "http…" URL found in any
 * script as a single "Default" Video. A non-2xx reply, or a page without such a URL, throws
 * InvalidServerException. User-Agent is removed from the shared header map at construction.
 */
package com.dravolix.xgetter.sites.vidmoly

import com.dravolix.xgetter.core.Resources
import com.dravolix.xgetter.core.system.extensions.await
import com.dravolix.xgetter.models.Configuration
import com.dravolix.xgetter.models.Server
import com.dravolix.xgetter.models.Video
import com.dravolix.xgetter.models.error.Error
import com.dravolix.xgetter.models.exceptions.InvalidServerException
import java.util.regex.Matcher
import java.util.regex.Pattern
import okhttp3.OkHttpClient
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.select.Elements

class Vidmoly(
    url: String,
    client: OkHttpClient,
    override val headers: HashMap<String, String>,
    configData: Configuration.Data
) : Server(url, client, headers, configData) {

    override suspend fun onExtract(): List<Video> {
        val response = client.newCall(GET()).await()
        if (response.isSuccessful) {
            // A null body becomes "", which yields no scripts and ends in the not-found error.
            val html = response.body?.string().orEmpty()

            val doc: Document = Jsoup.parse(html)

            // Select all script elements
            val scriptElements: Elements = doc.select("script")
            val regex: String = "file:\\s*\"(https?://.*?)\""
            val pattern: Pattern = Pattern.compile(regex)
            for (scriptElement in scriptElements) {
                val scriptContent: String = scriptElement.data()

                val matcher: Matcher = pattern.matcher(scriptContent)
                // Scripts are checked in document order, and the first match wins.
                if (matcher.find()) {
                    val url: String = matcher.group(1)!!
                    return listOf(
                        Video("Default", url)
                    )
                }
            }
            throw InvalidServerException(
                Resources.expectedResponseNotFound(name),
                Error.EXPECTED_RESPONSE_NOT_FOUND
            )
        } else {
            // The body was never read on this path, so it is closed before throwing.
            response.close()
            throw InvalidServerException(
                Resources.unsuccessfulResponse(name),
                Error.UNSUCCESSFUL_RESPONSE,
                response.code
            )
        }
    }

    /**
     * Runs at construction, before any onExtract call, even though it is written after it.
     */
    init {
        // Remove user-agent
        if (headers.containsKey("User-Agent")) {
            headers.remove("User-Agent")
        }
    }
}
