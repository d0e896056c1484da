package com.dorrorio.tv.servers

import com.dorrorio.domain.model.stream.VideoStream

/**
 * Null or empty fields add no header, so the map may be empty.
 */
fun VideoStream.streamHeaders(): Map<String, String> = buildMap {
    header?.takeIf { it.isNotEmpty() }?.let { put("Referer", it) }
    userAgent?.takeIf { it.isNotEmpty() }?.let { put("User-Agent", it) }
}
