/*
 * Decides whether a stream can be sent to a cast receiver as a bare URL, with no app headers.
 * isReceiverUrl accepts only http or https URLs without user info whose host is not loopback,
 * private or local-only, and whose path avoids the app's own API routes. mimeType returns a type
 * only for such URLs when no header has a value, so null means the stream cannot be cast directly.
 */
package com.dorrorio.bundle.api

import java.net.URI
import java.util.Locale

object CastMediaPolicy {
    private val playbackHints = setOf(
        "user-agent",
        "referer",
        "origin",
        "accept",
        "accept-language",
        "accept-encoding",
        "range",
        "connection",
        "cache-control",
        "pragma",
    )

    fun hasNonPortableHeaders(headers: Map<String, String>): Boolean =
        headers.any { (name, value) -> value.isNotBlank() && name.trim().lowercase(Locale.ROOT) !in playbackHints }

    fun isReceiverUrl(url: String): Boolean {
        val uri = runCatching { URI(url) }.getOrNull() ?: return false
        if (uri.scheme?.lowercase(Locale.ROOT) !in setOf("http", "https") || uri.userInfo != null) return false
        val host = uri.host?.lowercase(Locale.ROOT)?.trim('[', ']') ?: return false
        if (!host.contains('.') || host.endsWith(".local") || host.endsWith(".localhost") || host.endsWith(".internal")) return false
        if (host.contains(':')) return false
        val parts = host.split('.').mapNotNull { it.toIntOrNull() }
        if (parts.size == 4) {
            if (parts[0] in setOf(0, 10, 127, 169, 192)) return false
            if (parts[0] == 172 && parts[1] in 16..31) return false
            if (parts[0] == 100 && parts[1] in 64..127) return false
            if (parts[0] >= 224) return false
        }
        val path = uri.path?.lowercase(Locale.ROOT) ?: return false
        return !path.contains("/api/stream/") && !path.contains("/api/auth/") && !path.contains("/api/backend/")
    }

    fun mimeType(url: String, headers: Map<String, String>?): String? {
        if (headers?.values?.any { it.isNotBlank() } == true || !isReceiverUrl(url)) return null
        val path = URI(url).path.lowercase(Locale.ROOT)
        return when {
            path.endsWith(".m3u8") -> "application/x-mpegurl"
            path.endsWith(".mp4") || path.endsWith(".m4v") -> "video/mp4"
            else -> null
        }
    }
}
