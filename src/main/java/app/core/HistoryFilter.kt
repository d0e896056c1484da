package app.core

import com.dorrorio.data.local.entity.CloudPlaybackEntity
import com.dorrorio.domain.model.history.History
import com.dorrorio.domain.model.media.MediaType

/**
 * The viewer's cloud continue-watching list as [HistoryMerger] reads it: [histories] from the cached
 * list of [owner]'s scope, [excludedIds] the playback keys with a queued removal, and [ignoreProgress]
 * when that list was fetched under the current grant (it then decides over local progress).
 */
data class HistoryFilter(
    val owner: String?,
    val histories: List<History>,
    val excludedIds: Set<String>,
    val ignoreProgress: Boolean,
)

object ComposeUtils {
    /** The cloud's key of a history entry: "movie:<mediaId>" or "serie_episode|anime_episode:<episodeId>". */
    fun playbackKey(history: History): String = when (history.mediaType) {
        MediaType.MOVIE -> "movie:${history.mediaId}"
        MediaType.SERIE, MediaType.EPISODE -> "serie_episode:${history.episodeId}"
        MediaType.ANIME, MediaType.ANIME_EPISODE -> "anime_episode:${history.episodeId}"
        MediaType.NONE -> "none:${history.id}"
    }

    /** The title an entry belongs to, so the episodes of one show share a key. */
    fun groupKey(history: History): String = "${playbackKey(history).substringBefore(':')}:${history.mediaId}"
}

/** Titles with this session's own unsent progress first, then the latest play (the cloud's, else the local one, else [fallback]). */
class HistoryOrder(
    private val heroSet: Set<String>,
    private val cloudMap: Map<String, CloudPlaybackEntity>,
    private val fallback: Long,
) : Comparator<History> {
    private fun playedAt(history: History) = cloudMap[ComposeUtils.playbackKey(history)]?.playedAt ?: history.lastPlayedTime ?: fallback

    override fun compare(a: History, b: History): Int =
        compareValues(ComposeUtils.groupKey(b) in heroSet, ComposeUtils.groupKey(a) in heroSet)
            .takeIf { it != 0 } ?: compareValues(playedAt(b), playedAt(a))
}

/** [base], then ties broken by [field]: 2 = newest first by creation, 3 = playback key. */
class HistoryComparator(private val base: Comparator<History>, private val field: Int) : Comparator<History> {
    override fun compare(a: History, b: History): Int = base.compare(a, b).takeIf { it != 0 } ?: when (field) {
        2 -> b.createdAt.compareTo(a.createdAt)
        else -> ComposeUtils.playbackKey(a).compareTo(ComposeUtils.playbackKey(b))
    }
}
