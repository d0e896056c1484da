/*
 * Builds the history list for one viewer from local histories, the viewer's filter and cloud
 * playback state keyed by "type:playableId". Local entries stay visible only if a kids profile
 * allows them, they are not excluded, and their cloud state permits them. Allowed filter histories
 * are overlaid with matching visible local entries, and visible entries missing from the filter
 * are appended. Sorting uses HistoryComparator layers over HistoryOrder, which receives the group
 * keys whose cloud state this session owns.
 */
package app.core

import com.dorrorio.data.local.entity.CloudPlaybackEntity
import com.dorrorio.domain.model.history.History
import com.dorrorio.domain.model.profile.ViewerSession

class HistoryMerger(private val session: ViewerSession?, private val viewerId: String) {
    fun merge(
        histories: List<History>,
        filter : HistoryFilter,
        cloudItems: List<CloudPlaybackEntity>
    ): List<History> {
        // A filter with a different owner is dropped, so exclusions and filter histories fall back
        // to empty.
        val activeFilter = filter.takeIf { it.owner == viewerId }
        // Only an explicit false drops cloud state; a null session or profile keeps every cloud
        // item.
        val cloud = if (session?.profile?.cloudEnabled == false) emptyList() else cloudItems
        val cloudMap = cloud.associateBy { "${it.type}:${it.playableId}" }
        val excluded = activeFilter?.excludedIds ?: emptySet()
        val source = activeFilter?.histories ?: emptyList()
        val allowed = source.filterNot { ComposeUtils.playbackKey(it) in excluded }
        val publicSet = allowed.map { ComposeUtils.playbackKey(it) }.toSet()
        val localHash = session?.let { ViewerSession.digest(it.token) }
        val now = System.currentTimeMillis()
        val visible = histories.filter { history ->
            val key = ComposeUtils.playbackKey(history)
            val state = cloudMap[key]
            val owned = state != null && state.grantHash == localHash && state.active && (state.dirty || state.sessionId == null)
            val kidAllowed = session?.profile?.takeIf { it.isKids }?.let { profile ->
                key in publicSet || session.downloadPermissions[key].let { it != null && it > now }
            } ?: true
            // For example, position 450 of 500 gives 0.9, which is not below 0.9, so the entry
            // counts as finished; a zero or negative duration always counts as unfinished.
            val unfinished = !(activeFilter?.ignoreProgress == true) && state != null && !state.active && (state.duration <= 0L || state.position.toDouble() / state.duration < 0.9)

            kidAllowed && key !in excluded && (state == null || owned || unfinished || (state.active && (!(activeFilter?.ignoreProgress == true) || key in publicSet)))
        }
        val visibleMap = visible.associateBy(ComposeUtils::playbackKey)
        val merged = allowed.map { history ->
            val current = visibleMap[ComposeUtils.playbackKey(history)]
            val state = cloudMap[ComposeUtils.playbackKey(history)]
            // Without owned, active local state, the filter entry wins but keeps the local id,
            // speed, scale and aid; scale becomes 1f when no local entry matches.
            if (current == null || state == null || state.grantHash != localHash || !state.active || !state.dirty && state.sessionId != null) {
                history.copy(
                    id = current?.id ?: history.id,
                    playbackSpeed = current?.playbackSpeed,
                    videoScale = current?.videoScale ?: 1f,
                    aid = current?.aid,
                )
            } else {
                current
            }
        }
        val heroSet = visible.filter {
            val state = cloudMap[ComposeUtils.playbackKey(it)]
            state != null && state.grantHash == localHash && state.active && (state.dirty || state.sessionId == null)
        }.map(ComposeUtils::groupKey).toSet()

        return (merged + visible.filter { ComposeUtils.playbackKey(it) !in publicSet })
            .sortedWith(HistoryComparator(HistoryComparator(HistoryOrder(heroSet, cloudMap, 0), 2), 3))
    }
}
