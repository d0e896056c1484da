package com.dorrorio.bundle.api

import com.dorrorio.domain.model.stream.VideoStream
import java.util.concurrent.CancellationException

/**
 * Maps a [VideoStream] to Cast-launch input. [title] is what a receiver shows
 * for the launch.
 */
suspend fun LinkExtractor.resolveCastMedia(
    source: VideoStream,
    title: String,
    preferredQuality: String,
): CastMediaResult {
    // An embed page is never a castable media URL; refuse it before inspecting
    // the link string.
    if (source.isEmbed()) return CastMediaResult.Rejected(CastFailure.UNSUPPORTED_MEDIA)

    // A blank link counts as no link, so it ends in SOURCE_NOT_READY rather than a URL rejection.
    val directLink = source.link?.takeIf { it.isNotBlank() }
    if (directLink != null) {
        if (!CastMediaPolicy.isReceiverUrl(directLink)) {
            return CastMediaResult.Rejected(CastFailure.UNSUPPORTED_MEDIA)
        }
        val directMime = CastMediaPolicy.mimeType(directLink, null)
        if (directMime != null) {
            return CastMediaResult.Ready(CastMedia(directLink, directMime, title))
        }
        // Policy accepts the URL but cannot name a MIME type for it, so the
        // type is taken from the resolved stream instead.
        val extracted = try {
            resolveVideoStream(source)
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (_: Exception) {
            return CastMediaResult.Rejected(CastFailure.EXTRACTION)
        }
        if (extracted !is LinkExtractor.Result.Success) {
            return CastMediaResult.Rejected(CastFailure.EXTRACTION)
        }
        // The preferred quality wins, then the first video. An empty list is an EXTRACTION
        // failure.
        val selected = extracted.videos.firstOrNull { it.quality == preferredQuality }
            ?: extracted.videos.firstOrNull()
            ?: return CastMediaResult.Rejected(CastFailure.EXTRACTION)
        // A resolved stream that needs non-portable headers cannot reliably
        // reach a remote receiver.
        if (CastMediaPolicy.hasNonPortableHeaders(selected.headers)) {
            return CastMediaResult.Rejected(CastFailure.HEADERS_REQUIRED)
        }
        // The selected URL must also have a known MIME type, or it cannot be launched.
        val mime = CastMediaPolicy.mimeType(selected.url, null)
            ?: return CastMediaResult.Rejected(CastFailure.UNSUPPORTED_MEDIA)
        return CastMediaResult.Ready(CastMedia(selected.url, mime, title))
    }

    // This is reached only when the link is null or blank.
    return CastMediaResult.Rejected(CastFailure.SOURCE_NOT_READY)
}
