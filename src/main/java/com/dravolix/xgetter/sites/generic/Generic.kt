/*
 * Turns a URL into Video entries: a media URL is returned as it is, and any other URL is fetched
 * and its page scanned. Each entry's quality label comes from qualityOf. Failures are raised as
 * InvalidServerException with an Error code, plus the status for HTTP failures.
 */
package com.dravolix.xgetter.sites.generic

import com.dravolix.xgetter.core.Logger
import com.dravolix.xgetter.core.NoOpLogger
import com.dravolix.xgetter.core.system.extensions.await
import com.dravolix.xgetter.models.Configuration
import com.dravolix.xgetter.models.Server
import com.dravolix.xgetter.models.Video
import com.dravolix.xgetter.models.error.Error
import com.dravolix.xgetter.models.exceptions.InvalidServerException
import okhttp3.OkHttpClient

/**
 * A direct media link is its own video; any other page is fetched and the media links it names
 * (mp4, m3u8 or wav, escaped slashes allowed) are its videos.
 */
open class Generic(
    url: String,
    client: OkHttpClient,
    headers: HashMap<String, String>,
    configData: Configuration.Data,
    logger: Logger = NoOpLogger()
) : Server(url, client, headers, configData, logger) {

    override suspend fun onExtract(): List<Video> {
        // matches needs the whole URL to be one link, so a page URL that merely contains a media
        // link is still fetched.
        if (MEDIA.matches(url)) return listOf(Video(qualityOf(url), url, headers = headers))
        val response = configBuilder(client).newCall(GET()).await()
        // use closes the response on every path, and a null body turns into the empty-page error
        // below.
        val page = response.use {
            if (!it.isSuccessful) throw InvalidServerException("HTTP ${it.code} for $url", Error.UNSUCCESSFUL_RESPONSE, it.code)
            it.body?.string()
        } ?: throw InvalidServerException("Empty page at $url", Error.EMPTY_OR_NULL_RESPONSE)
        val links = LINK.findAll(page.replace("\\/", "/")).map { it.value }.distinct().toList()
        if (links.isEmpty()) throw InvalidServerException("No media link at $url", Error.EXPECTED_RESPONSE_NOT_FOUND)
        // The copy keeps the shared headers map free of Referer, while every found link is played
        // with the page as its Referer.
        val playHeaders = HashMap(headers).apply { put("Referer", url) }
        return links.map { Video(qualityOf(it), it, headers = playHeaders) }
    }

    /**
     * For example, video_720p.mp4 gives 720p and x1080.m3u8 gives 1080p, but 10800 matches nothing
     * because no digit may border the number, so the label is Normal.
     */
    private fun qualityOf(link: String): String = QUALITY.find(link)?.groupValues?.get(1)?.let { "${it}p" } ?: "Normal"

    private companion object {
        val LINK = Regex("https?://[^\\s\"'<>]+?\\.(?:m3u8|mp4|wav)(?:\\?[^\\s\"'<>]*)?")
        val MEDIA = LINK
        val QUALITY = Regex("(?<!\\d)(2160|1440|1080|720|480|360|240)p?(?!\\d)")
    }
}
