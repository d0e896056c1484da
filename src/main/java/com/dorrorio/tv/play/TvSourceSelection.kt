package com.dorrorio.tv.play

import com.dorrorio.bundle.api.LinkExtractor
import com.dorrorio.bundle.api.resolveVideoStream
import com.dorrorio.domain.model.stream.ExtractedVideo
import com.dorrorio.domain.model.stream.VideoStream

// Server-source ranking and auto-selection over an episode's video list (one stream per server,
// carrying server + lang), plus quality picking within a resolved source.

const val DEFAULT_QUALITY = "Default"

// Quality labels from best to worst; matched as substrings of the lowercased quality.
private val RESOLUTION_ORDER = listOf(
    "4k", "2160p", "1440p", "fhd", "1080p",
    "hd", "720p", "480p", "360p", "240p", "sd",
)

// Auto-pick for a fresh episode: among accessible streams, non-embed sources are preferred (embeds
// only when there is no other); within those, the first matching [preferredLanguage] (blank → no
// preference), else the first one. Returns null only when nothing is accessible.
fun List<VideoStream>.autoSelectedIndex(
    isPremium: Boolean,
    mediaRequiresPremium: Boolean,
    preferredLanguage: String?,
): Int? {
    val accessible = withIndex().filter { (_, video) ->
        video.isAccessibleTo(isPremium, mediaRequiresPremium)
    }
    if (accessible.isEmpty()) return null
    // Embeds are used only when no accessible non-embed exists. `accessible` is non-empty here, so
    // `resolved` is too and `first()` cannot throw.
    val resolved = accessible.filter { !it.value.isEmbed() }.ifEmpty { accessible.filter { it.value.isEmbed() } }
    val pref = preferredLanguage?.takeIf { it.isNotBlank() }
    // A stream whose `lang` is null never matches. The comparison ignores case.
    val match = pref?.let { lang -> resolved.firstOrNull { it.value.lang?.equals(lang, ignoreCase = true) == true } }
    return (match ?: resolved.first()).index
}

// Picks a quality among the videos with a non-empty url, ranked by [RESOLUTION_ORDER].
// [preferHighQuality] picks the best-ranked one; otherwise the lowest-ranked one that names a
// quality, falling back to the best-ranked one.
fun pickPreferredQuality(
    videos: List<ExtractedVideo>,
    preferHighQuality: Boolean,
): ExtractedVideo? {
    val playable = videos.filter { it.url.isNotEmpty() }
    // With zero or one playable video there is nothing to rank. This returns null when no video
    // has a url.
    if (playable.size <= 1) return playable.firstOrNull()
    fun rank(quality: String?): Int {
        val q = quality?.lowercase().orEmpty()
        // Substring match takes the first hit in order, so "FHD" ranks as "fhd" (3), not "hd".
        // Unlisted labels get Int.MAX_VALUE and sort last.
        val idx = RESOLUTION_ORDER.indexOfFirst { q.contains(it) }
        return if (idx == -1) Int.MAX_VALUE else idx
    }
    // `sortedBy` is stable, so equal ranks keep their input order.
    val sorted = playable.sortedBy { rank(it.quality) }
    return if (preferHighQuality) {
        sorted.first()
    } else {
        // Null or blank qualities are skipped. For example, 1080p, 720p and null yields 720p.
        sorted.filter { !it.quality.isNullOrBlank() }.lastOrNull() ?: sorted.first()
    }
}

// Indices of the accessible streams (embeds only if [includeEmbeds]): non-embeds first, and within
// each group the [currentServer] first; otherwise in list order.
fun List<VideoStream>.preferredSourceOrder(
    isPremium: Boolean,
    mediaRequiresPremium: Boolean,
    currentServer: String?,
    includeEmbeds: Boolean = true,
): List<Int> {
    val pickable = withIndex().filter { (_, video) ->
        video.isAccessibleTo(isPremium, mediaRequiresPremium) &&
            (includeEmbeds || !video.isEmbed())
    }
    return pickable
        .sortedWith(
            compareBy<IndexedValue<VideoStream>> { if (it.value.isEmbed()) 1 else 0 }
                .thenBy { if (currentServer != null && it.value.server.equals(currentServer, ignoreCase = true)) 0 else 1 },
        )
        .map { it.index }
}

// Resolves a selected source through the link extractor; null when extraction fails.
suspend fun LinkExtractor.resolveStreams(
    video: VideoStream,
): TvResolvedStreams? = when (val outcome = resolveVideoStream(video)) {
    is LinkExtractor.Result.Success -> TvResolvedStreams(outcome.videos, outcome.isMultiQuality)
    is LinkExtractor.Result.Failure -> null
}
