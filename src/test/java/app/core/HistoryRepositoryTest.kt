package app.core

import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.dorrorio.data.local.AnimePlusDatabase
import com.dorrorio.data.local.entity.ProgressRemovalEntity
import com.dorrorio.domain.model.media.MediaType
import com.dorrorio.domain.model.profile.ViewerSession
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Watch progress kept in Room per viewer: one row per episode, updated in place, deleted on request. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HistoryRepositoryTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val db = Room.inMemoryDatabaseBuilder(context, AnimePlusDatabase::class.java).allowMainThreadQueries().build()
    private val queued = mutableListOf<ProgressRemovalEntity>()
    private val removals = object : ContinueWatchingRepository {
        override suspend fun refreshCache(session: ViewerSession) = Unit
        override suspend fun flushRemovals() = true
        override suspend fun enqueueRemovals(removals: List<ProgressRemovalEntity>) { queued += removals }
    }

    private fun repository(scope: CoroutineScope, viewer: String? = null) =
        HistoryRepositoryImpl(db.historyDao(), db, ViewerGrantStore(context), scope, viewer, removals, Mutex())

    @After
    fun close() = db.close()

    @Test
    fun progressIsSavedPerEpisodeUpdatedAndDeleted() = runBlocking {
        // saveHistory writes in the background: its writes are children of this job.
        val writes = SupervisorJob()
        val history = repository(CoroutineScope(coroutineContext + writes))
        suspend fun save(episodeId: Int, position: Long, speed: Float = 1f, audio: Int = 0) {
            history.saveHistory(7, 70, episodeId, 1, 1f, "Show", MediaType.ANIME, "c.jpg", 1_500_000, position, speed, audio)
            writes.children.toList().joinAll()
        }
        save(701, 600_000)
        save(702, 30_000)
        // The same episode again updates its row instead of adding one.
        save(701, 900_000, 1.5f, 1)

        val first = history.findHistory(7, 701, MediaType.ANIME)!!
        assertEquals(listOf(900_000L, 1.5f, 1), listOf(first.playbackPosition, first.playbackSpeed, first.aid))
        assertEquals(30_000L, history.findHistory(7, 702, MediaType.ANIME)!!.playbackPosition)
        assertEquals(2, history.getHistoryFlow().first().size)
        // Another viewer scope sees none of it.
        assertNull(repository(this, "other-viewer").findHistory(7, 701, MediaType.ANIME))

        history.deleteHistory(first)
        assertNull(history.findHistory(7, 701, MediaType.ANIME))
        // Without a signed-in viewer profile there is no cloud removal to queue.
        assertEquals(emptyList<ProgressRemovalEntity>(), queued)
    }
}
