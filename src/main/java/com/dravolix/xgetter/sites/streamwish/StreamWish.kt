/*
 * Turns a StreamWish-style embed link into a list of videos by fetching pages until one looks like
 * a player, then reading an HLS playlist URL from its script. The URL is rewritten to the /e/ form
 * first. onExtract then makes up to five requests, following a host switch read from a "Page is
 * loading" page or, once, a hard-coded fallback host. The last body fetched is unpacked if needed
 * and searched for the playlist link, and that playlist is parsed by Tools.parseM3u8Playlist.
 */
package com.dravolix.xgetter.sites.streamwish

import com.dravolix.xgetter.utils.JsUnpacker
import com.dravolix.xgetter.core.Logger
import com.dravolix.xgetter.core.NoOpLogger
import com.dravolix.xgetter.core.Resources
import com.dravolix.xgetter.core.system.extensions.await
import com.dravolix.xgetter.models.Configuration
import com.dravolix.xgetter.models.Server
import com.dravolix.xgetter.models.Video
import com.dravolix.xgetter.models.error.Error
import com.dravolix.xgetter.models.exceptions.InvalidServerException
import com.dravolix.xgetter.utils.Tools
import kotlinx.coroutines.delay
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient

class StreamWish(
    url: String, client: OkHttpClient,
    override val headers: HashMap<String, String>, configData: Configuration.Data,
    logger: Logger = NoOpLogger(),
) : Server(url, client, headers, configData, logger) {

    // Domain lists discovered from the loading page's JavaScript
    private val dmcaDomains = listOf("hgplaycdn.com", "habetar.com", "yuguaab.com", "guxhag.com", "auvexiug.com", "xenolyzb.com")
    private val mainDomains = listOf("haxloppd.com", "cavanhabg.com", "dumbalag.com", "uasopt.com")
    private val rulesDomains = listOf("dhcplay.com", "hglink.to")

    private fun normalizeUrl(originalUrl: String): String {
        val parsedUrl = originalUrl.toHttpUrlOrNull()
        parsedUrl ?: return originalUrl
        val host = parsedUrl.host
        val pathSegments = parsedUrl.pathSegments

        if (pathSegments.size >= 2 && pathSegments[0] == "e") return originalUrl

        val videoId = pathSegments.lastOrNull()
        return if (videoId != null) "https://$host/e/$videoId" else originalUrl
    }

    private fun tryBuildPlayerUrl(currentUrl: String): String {
        val parsedUrl = currentUrl.toHttpUrlOrNull()
        parsedUrl ?: return currentUrl
        val host = parsedUrl.host
        val pathName = parsedUrl.encodedPath + (parsedUrl.encodedQuery?.let { "?$it" } ?: "")

        // Try discovered domains from JavaScript (best guess)
        val fallbackHost = (if (host in rulesDomains) mainDomains.firstOrNull() else dmcaDomains.firstOrNull()) ?: return currentUrl
        return "https://$fallbackHost$pathName"
    }

    private fun extractJsRedirect(html: String, baseUrl: String): String? {
        val flags = RegexOption.DOT_MATCHES_ALL

        val dmcaPattern = Regex("""const\s+dmca\s*=\s*\[(.*?)]""", flags)
        val mainPattern = Regex("""const\s+main\s*=\s*\[(.*?)]""", flags)
        val rulesPattern = Regex("""const\s+rules\s*=\s*\[(.*?)]""", flags)

        val parsedBaseUrl = baseUrl.toHttpUrlOrNull()
        parsedBaseUrl ?: return null
        val host = parsedBaseUrl.host
        val pathName = parsedBaseUrl.encodedPath + (parsedBaseUrl.encodedQuery?.let { "?$it" } ?: "")

        val rulesMatch = rulesPattern.find(html)
        val targetDomain = if (rulesMatch != null) {
            // Entries are trimmed and stripped of single quotes so they can be compared with the
            // bare host.
            val foundRules = rulesMatch.groupValues[1].split(',').map { it.trim().removeSurrounding("'") }
            if (foundRules.isNotEmpty() && foundRules.any { it == host }) {
                val mainMatch = mainPattern.find(html)
                mainMatch?.groupValues?.get(1)
            } else {
                val dmcaMatch = dmcaPattern.find(html)
                dmcaMatch?.groupValues?.get(1)
            }
        } else {
            val dmcaMatch = dmcaPattern.find(html)
            dmcaMatch?.groupValues?.get(1)
        }

        return targetDomain?.split(',')?.firstOrNull()?.trim()?.removeSurrounding("'")?.let { "https://$it$pathName" }
    }

    /**
     * The patterns are tried in order: an hls2 key inside a links object, then a file value
     * containing .m3u8, then the first file in a sources array. The first captured URL wins.
     */
    private fun extractHlsLink(script: String): String? {
        val patterns = listOf(
            Regex("""links\s*=\s*\{\s*[^}]*["']hls2["']\s*:\s*["']([^"']+)["']"""),
            Regex("""file\s*:\s*["']([^"']+\.m3u8[^"']*)["']"""),
            Regex("""sources\s*:\s*\[\s*\{\s*file\s*:\s*["']([^"']+)["']""")
        )
        return patterns.asSequence().mapNotNull { it.find(script)?.groupValues?.get(1) }.firstOrNull()
    }

    /**
     * The caller's headers map is changed in place, and headers is that same map.
     */
    init {
        // These use the constructor's url before normalization, because the overriding property is
        // only set after this block.
        headers.remove("User-Agent")
        headers["Origin"] = url
        headers["Referer"] = url
    }

    override var url: String = normalizeUrl(url)

    override suspend fun onExtract(): List<Video> {
        var currentUrl = url
        var responseBody = ""

        // Each pass ends in one of four ways: it follows a loading-page redirect, stops on player
        // markers, takes the fallback host (first pass only), or stops.
        for (attempt in 0..<5) {
            logDebug("Attempt ${attempt + 1}: $currentUrl")

            val response = configBuilder(client, true, true, false).newCall(GET(currentUrl)).await()

            if (!response.isSuccessful) {
                logError("Unsuccessful response: ${response.code}")
                // The response is closed before throwing so its connection is released.
                response.close()
                throw InvalidServerException(Resources.unsuccessfulResponse(name), Error.UNSUCCESSFUL_RESPONSE, response.code)
            }

            // responseBody keeps the last body fetched, and it is parsed after the loop even if no
            // player marker was seen.
            responseBody = response.body?.string().orEmpty()
            if (responseBody.isNullOrEmpty()) {
                logError("Empty or null response body")
                throw InvalidServerException(Resources.emptyOrNullResponse(name), Error.EMPTY_OR_NULL_RESPONSE)
            }

            if (responseBody.contains("Page is loading")) {
                logDebug("Loading page detected, extracting redirect...")
                val newUrl = extractJsRedirect(responseBody, currentUrl)
                // A redirect equal to the current URL is ignored and falls through to the marker
                // checks, so the same page is not requested again.
                if (newUrl != null && newUrl != currentUrl) {
                    logDebug("Redirecting to: $newUrl")
                    currentUrl = newUrl
                    delay(1000)
                    continue
                }
            }

            // Any one of these substrings, or a packed script, is enough to treat the page as a
            // player page.
            if (responseBody.contains("file:") || responseBody.contains("sources")
                || responseBody.contains("m3u8") || JsUnpacker.packedRegex.containsMatchIn(responseBody)) {
                logDebug("Video player page reached!")
                break
            }

            // On the first attempt, fall back to a known player domain
            if (attempt == 0) {
                currentUrl = tryBuildPlayerUrl(currentUrl)
            } else {
                break
            }
        }

        logDebug("Final URL: $currentUrl")

        // Packed JavaScript is unpacked first; if unpack yields null, the raw body is searched
        // instead.
        val unpackedScript = JsUnpacker.unpack(responseBody) ?: responseBody
        val hlsMasterUrl = extractHlsLink(unpackedScript)

        if (hlsMasterUrl.isNullOrEmpty()) {
            logError("HLS link not found")
            throw InvalidServerException("HLS link not found", Error.EXPECTED_RESPONSE_NOT_FOUND)
        }

        logDebug("hlsMasterUrl: $hlsMasterUrl")

        // The playlist is fetched with the plain client rather than configBuilder, and only an
        // empty body is rejected here.
        val m3u8Response = client.newCall(GET(hlsMasterUrl)).await()
        val m3u8Content = m3u8Response.body?.string()
        if (m3u8Content.isNullOrEmpty()) {
            logError("Empty .m3u8")
            throw InvalidServerException("Empty .m3u8", Error.EXPECTED_RESPONSE_NOT_FOUND)
        }

        return Tools.parseM3u8Playlist(hlsMasterUrl, m3u8Content)
    }
}
