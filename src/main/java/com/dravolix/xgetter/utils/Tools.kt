package com.dravolix.xgetter.utils

import com.dravolix.xgetter.models.Video
import kotlin.random.Random

/**
 * Shared utility functions.
 */
object Tools {

    // ─── M3U8 / HLS Parsing ──────────────────────────────────────────

    /**
     * Parse an M3U8 playlist and return a list of [Video] entries, one per
     * quality level, preceded by an "Auto" entry pointing at the master URL.
     * When no quality levels are found, only a "Default" entry is returned.
     */
    internal fun parseM3u8Playlist(masterUrl: String, playlist: String): List<Video> {
        // Everything before the last slash, or the whole URL without one: "a/b/master.m3u8" gives
        // "a/b".
        val prefix = masterUrl.substringBeforeLast("/", masterUrl)
        // Takes the height from RESOLUTION and the whole next line as URI; 1280x720 gives "720p".
        val regex = """#EXT-X-STREAM-INF:.*RESOLUTION=\d+x(\d+).*?\n(.*)""".toRegex()

        val variants = regex.findAll(playlist)
            .map { matchResult ->
                val height = "${matchResult.groupValues[1]}p"
                val relativePath = matchResult.groupValues[2].trim()

                // Relative URIs are joined to prefix: "720.m3u8" under "a/b" becomes
                // "a/b/720.m3u8".
                val href = if (relativePath.startsWith("http")) {
                    relativePath
                } else if (relativePath.startsWith("/")) {
                    // Absolute paths are joined to the scheme and host of masterUrl.
                    val hostStart = masterUrl.indexOf("://").let { if (it < 0) 0 else it + 3 }
                    val pathStart = masterUrl.indexOf('/', hostStart)
                    val origin = if (pathStart < 0) masterUrl else masterUrl.substring(0, pathStart)
                    "$origin$relativePath"
                } else {
                    "$prefix/$relativePath"
                }

                Video(height, href)
            }
            .toList()

        val videos = mutableListOf<Video>()
        videos.add(Video("Auto", masterUrl))
        videos.addAll(variants)

        // Fallback if parsing completely failed (no variants found)
        if (variants.isEmpty()) {
            videos.clear()
            videos.add(Video("Default", masterUrl))
        }

        return videos.toList()
    }

    // ─── URL / Header Helpers ─────────────────────────────────────────

    /**
     * Unescape backslash-escaped characters in a URL and add an https
     * scheme if it has none.
     */
    internal fun fixUrl(url: String): String {
        val cleaned = url.trim()
            .replace("\\/", "/")
            .replace("\\:", ":")
            .replace("\\&", "&")
            .replace("\\?", "?")
            .replace("\\=", "=")
            .replace("\\%", "%")
            .replace("\\#", "#")
        if (cleaned.startsWith("http://") || cleaned.startsWith("https://")) {
            return cleaned
        }

        // Checked before the "://" test, so a www host whose query holds "://" still gets a
        // scheme.
        if (cleaned.startsWith("www.")) {
            return "https://$cleaned"
        }

        return if (cleaned.contains("://")) {
            cleaned
        } else {
            "https://$cleaned"
        }
    }

    /**
     * Generate a random alphanumeric string of [length] characters.
     */
    fun generateRandomString(length: Int): String {
        val chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"
        // A length of zero or less gives an empty string, since the range is empty.
        return (1..length)
            .map { Random.nextInt(chars.length).let { chars[it] } }
            .joinToString("")
    }
}
