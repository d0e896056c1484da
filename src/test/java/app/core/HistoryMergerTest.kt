package app.core

import com.dorrorio.data.local.entity.CloudPlaybackEntity
import com.dorrorio.domain.model.history.History
import com.dorrorio.domain.model.media.MediaType
import com.dorrorio.domain.model.profile.ViewerProfile
import com.dorrorio.domain.model.profile.ViewerSession
import org.junit.Assert.assertEquals
import org.junit.Test

/** The continue-watching merge of local history with the profile's cloud list, queued removals and playback outbox. */
class HistoryMergerTest {
    private fun session(kids: Boolean = false) = ViewerSession("s", 1, ViewerProfile(1, "Ana", true, kids, false, "active"), "token", "h", 0, 0, 0)
    private fun movie(id: Int, played: Long) = History(viewerScope = "v", id = id, mediaId = id, mediaName = "m$id", mediaType = MediaType.MOVIE, duration = 600, lastPlayedTime = played)
    private fun state(id: Long, position: Long, active: Boolean, dirty: Boolean = false, played: Long = 0) =
        CloudPlaybackEntity("v", "movie", id, ViewerSession.digest("token"), "", "sid", 1, 1, 1, position, 600, played, dirty, active, 0)

    @Test
    fun cloudEntriesJoinLocalOnesAndRemovedOrFinishedOnesDrop() {
        val local = listOf(movie(1, 100), movie(2, 300), movie(3, 200), movie(4, 50))
        val cloud = listOf(movie(5, 400), movie(2, 300))
        // 2 is queued for removal; 3 was played to 540 of 600 (finished) and 4 to 300 elsewhere, both settled (inactive).
        val filter = HistoryFilter("v", cloud, setOf("movie:2"), ignoreProgress = false)
        val states = listOf(state(3, 540, active = false), state(4, 300, active = false), state(1, 60, active = true, dirty = true, played = 50))
        val merged = HistoryMerger(session(), "v").merge(local, filter, states)
        // 1 has this session's unsent progress, so it leads; then the latest played first.
        assertEquals(listOf(1, 5, 4), merged.map { it.mediaId })

        // A filter of another viewer applies nothing of its list; a kids profile then sees only what the cloud lists.
        assertEquals(listOf(2, 3, 1, 4), HistoryMerger(null, "v").merge(local, filter.copy(owner = "other"), emptyList()).map { it.mediaId })
        assertEquals(listOf(5), HistoryMerger(session(kids = true), "v").merge(local, filter, emptyList()).map { it.mediaId })
    }
}
