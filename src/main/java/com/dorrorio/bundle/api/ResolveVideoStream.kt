package com.dorrorio.bundle.api

import com.dorrorio.domain.model.stream.ExtractFailure
import com.dorrorio.domain.model.stream.ExtractedVideo
import com.dorrorio.domain.model.stream.SourceType
import com.dorrorio.domain.model.stream.VideoStream
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive

/**
 * Turns a provider [VideoStream] into one or more playable [ExtractedVideo]s.
 *
 * - [SourceType.DIRECT] / [SourceType.SUPPORTED_HOSTS] go through [extract];
 *   a thrown error there is recorded as [ExtractFailure.NoLinkFound].
 * - [SourceType.HLS] is used as-is; it never goes through [extract].
 * - [SourceType.EMBED] is never extracted; it yields
 *   [ExtractFailure.UnsupportedHost].
 *
 * Headers in `existing` win over `forcedHeaders` on a case-insensitive key
 * collision: for direct sources the source's referer/user-agent win, otherwise
 * the headers discovered by [extract] do.
 */
suspend fun LinkExtractor.resolveVideoStream(video: VideoStream): LinkExtractor.Result {
    // Stop before any work if the caller is already cancelled.
    coroutineContext.ensureActive()
    val link = video.link
    if (link.isNullOrBlank()) {
        return LinkExtractor.Result.Failure(ExtractFailure.NoLinkFound)
    }

    // Only non-blank values are forced. The Referer comes from video.header.
    val forced = buildMap<String, String> {
        video.header?.takeIf { it.isNotBlank() }?.let { put("Referer", it) }
        video.userAgent?.takeIf { it.isNotBlank() }?.let { put("User-Agent", it) }
    }

    val result: LinkExtractor.Result = when (video.sourceType) {
        SourceType.EMBED -> return LinkExtractor.Result.Failure(ExtractFailure.UnsupportedHost)

        // HLS yields one entry with video.resolution as its quality, which is filled in below if
        // blank.
        SourceType.HLS -> LinkExtractor.Result.Success(
            listOf(ExtractedVideo(quality = video.resolution, url = link)),
            isMultiQuality = false,
        )

        SourceType.DIRECT, SourceType.SUPPORTED_HOSTS -> {
            try {
                extract(link, forced)
            } catch (cancellation: CancellationException) {
                // Cancellation must propagate, not be recorded as NoLinkFound.
                throw cancellation
            } catch (_: Exception) {
                // A provider failure does not prove the host is unsupported.
                LinkExtractor.Result.Failure(ExtractFailure.NoLinkFound)
            }
        }
    }
    // Check again after extract, so a cancelled caller gets no result.
    coroutineContext.ensureActive()
    if (result is LinkExtractor.Result.Failure) return result

    val success = result as LinkExtractor.Result.Success
    val cleaned = success.videos
        .filter { it.url.isNotBlank() }
        .map { discovered ->
            val existing = if (video.isDirect()) forced else discovered.headers
            val forcedHeaders = if (video.isDirect()) discovered.headers else forced
            // Forced keys that collide with existing ones, ignoring case, are dropped. For
            // example, existing {referer=a} and forced {Referer=b} give {referer=a}.
            val merged = forcedHeaders
                .filterKeys { key -> existing.keys.none { it.equals(key, ignoreCase = true) } }
                .plus(existing)
            // The quality falls back from discovered to the source resolution, then to "Default".
            discovered.copy(
                quality = discovered.quality
                    ?.takeIf { it.isNotBlank() }
                    ?: video.resolution?.takeIf { it.isNotBlank() }
                    ?: "Default",
                headers = merged,
            )
        }

    // If every discovered URL was blank, nothing is playable.
    if (cleaned.isEmpty()) {
        return LinkExtractor.Result.Failure(ExtractFailure.NoLinkFound)
    }
    // isMultiQuality is true only when more than one video remains.
    return LinkExtractor.Result.Success(videos = cleaned, isMultiQuality = cleaned.size > 1)
}
