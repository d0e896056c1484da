/*
 * Exercises the Room DAOs of AnimePlusDatabase: history, selected seasons, the cloud playback
 * outbox, the continue-watching cache with its removal queue, and download mappings. Each test
 * instance gets a new in-memory database that is closed after the test. Almost every query takes a
 * scope string first ("v1", "v2"), and the tests check that rows from one scope stay out of
 * another's results. The last test uses a named file database to check that data survives closing
 * and reopening.
 */
package com.dorrorio.data.local

import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.dorrorio.data.local.entity.CloudPlaybackEntity
import com.dorrorio.data.local.entity.ContinueWatchingEntity
import com.dorrorio.data.local.entity.DownloadMapping
import com.dorrorio.data.local.entity.HistoryEntity
import com.dorrorio.data.local.entity.ProgressRemovalEntity
import com.dorrorio.data.local.entity.SelectedSeasonEntity
import com.dorrorio.domain.model.media.MediaType
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AnimePlusDatabaseTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * JUnit builds a new instance per test, so every test starts with an empty in-memory database.
     */
    private val db = Room.inMemoryDatabaseBuilder(context, AnimePlusDatabase::class.java).build()

    @After
    fun close() = db.close()

    /**
     * The episode id is `id * 10`, so episode 20 belongs to row 2. The Date comes from
     * `lastPlayed` and is what `deleteOlderThan` compares.
     */
    private fun history(id: Int, mediaId: Int, lastPlayed: Long, position: Long = 0, duration: Long = 100, scope: String = "v1", name: String = "Show $id") =
        HistoryEntity(scope, id, mediaId, null, id * 10, 1, 1f, name, MediaType.ANIME, null, duration, position, 1f, lastPlayed, 1f, null, Date(lastPlayed))

    @Test
    fun historyUpsertReadsCountsUpdatesAndDeletes() = runBlocking {
        val dao = db.historyDao()
        // Position 95 of 100 counts as completed; row 2 at 10 of 100 does not.
        dao.upsert(history(1, 100, lastPlayed = 1000, position = 95))
        dao.upsert(history(2, 200, lastPlayed = 3000, position = 10, name = "Other"))
        // Scope v2, so none of the v1 queries below see this row.
        dao.upsert(history(3, 300, lastPlayed = 2000, scope = "v2"))
        // Same scope and id: the stored row is updated, not duplicated.
        dao.upsert(history(1, 100, lastPlayed = 4000, position = 95, name = "Show 1b"))
        // Row 1 (lastPlayed 4000) comes before row 2 (3000).
        assertEquals(listOf(1, 2), dao.getAll("v1").first().map { it.id })
        assertEquals("Show 1b", dao.get("v1", 100, MediaType.ANIME)!!.mediaName)
        // Lookups also match on media type, so the same media id as MOVIE finds nothing.
        assertNull(dao.get("v1", 100, MediaType.MOVIE))
        assertEquals(2, dao.getByEpisodeId("v1", 20, MediaType.ANIME)!!.id)
        assertEquals(listOf(2), dao.search("v1", "Oth").map { it.id })
        assertEquals(2, dao.getTotalCount("v1"))
        assertEquals(1, dao.getCompletedCount("v1"))

        // The values 90, 1.5f and 2 land in playbackPosition, playbackSpeed and aid. After that,
        // 90 of 100 also counts as completed.
        dao.updateHistoryState("v1", 200, MediaType.ANIME, 90, 1.5f, 2)
        val updated = dao.getHistory("v1", 200, MediaType.ANIME)!!
        assertEquals(listOf(90L, 1.5f, 2), listOf(updated.playbackPosition, updated.playbackSpeed, updated.aid))
        assertEquals(2, dao.getCompletedCount("v1"))

        // The cutoff 3500 removes row 2 (3000) and keeps row 1 (4000).
        dao.deleteOlderThan("v1", Date(3500))
        assertEquals(listOf(1), dao.getAll("v1").first().map { it.id })
        dao.delete("v1", listOf(100))
        assertEquals(0, dao.getTotalCount("v1"))
        dao.deleteAll("v2")
        assertEquals(0, dao.getTotalCount("v2"))
    }

    @Test
    fun selectedSeasonInsertUpsertUpdateAndDelete() = runBlocking {
        val dao = db.selectedSeasonDao()
        dao.insertPosition(SelectedSeasonEntity("v1", "m1", MediaType.SERIE, 7, 2))
        assertEquals(SelectedSeasonEntity("v1", "m1", MediaType.SERIE, 7, 2), dao.getPositionById("v1", "m1"))
        // Passing null clears the stored position while the row stays.
        dao.updatePosition("v1", "m1", null)
        assertNull(dao.getPositionById("v1", "m1")!!.position)
        // Upsert replaces m1's position with 4 and inserts m2 as a new row.
        dao.upsertPosition(SelectedSeasonEntity("v1", "m1", MediaType.SERIE, 7, 4))
        dao.upsertPosition(SelectedSeasonEntity("v1", "m2", null, null, 1))
        assertEquals(4, dao.getPositionById("v1", "m1")!!.position)
        // @Update never inserts a row.
        dao.updateSelectedSeason(SelectedSeasonEntity("v1", "m3", null, null, 9))
        assertNull(dao.getPositionById("v1", "m3"))
        dao.deletePosition("v1", "m1")
        assertNull(dao.getPositionById("v1", "m1"))
        // Clearing scope v1 removes m2 too.
        dao.clearAll("v1")
        assertNull(dao.getPositionById("v1", "m2"))
    }

    /**
     * Every outbox row is in scope v1 with type movie. The rows differ only in the arguments
     * below, so each case changes a single field.
     */
    private fun outbox(id: Long, requestId: String = "r$id", grant: String = "g", active: Boolean = true, sessionId: String? = "s", playedAt: Long = 1000) =
        CloudPlaybackEntity("v1", "movie", id, grant, requestId, sessionId, 0, 1, 5, 30, 100, playedAt, true, active, 0)

    @Test
    fun cloudOutboxDirtyRowsAcknowledgeRetireAndPrune() = runBlocking {
        val dao = db.cloudPlaybackDao()
        dao.put(outbox(2))
        dao.put(outbox(1))
        dao.put(outbox(3, active = false))
        dao.put(outbox(4, sessionId = null))
        dao.put(outbox(5, grant = "other"))
        // Rows come back as 1, 2 although 2 was put first. Row 3 is inactive, row 4 has no session
        // and row 5 has another grant, and each is left out.
        assertEquals(listOf(1L, 2L), dao.dirty("v1", "g").map { it.playableId })

        // A stale requestId, sequence or version leaves the row dirty.
        dao.acknowledge("v1", "movie", 1, "r1", 5, 2, now = 77)
        // This call matches row 2, which leaves the dirty list and records 77 as lastFlush. The
        // call for row 1 differs in its last number and leaves it dirty.
        dao.acknowledge("v1", "movie", 2, "r2", 5, 1, now = 77)
        assertEquals(listOf(1L), dao.dirty("v1", "g").map { it.playableId })
        assertEquals(77L, dao.get("v1", "movie", 2)!!.lastFlush)

        // Retiring turns off active and dirty and empties the requestId.
        dao.retire("v1", "movie", 1, "r1")
        val retired = dao.get("v1", "movie", 1)!!
        assertEquals(listOf(false, false, ""), listOf(retired.active, retired.dirty, retired.requestId))

        dao.put(outbox(6, playedAt = 10))
        // Row 6, played at 10, is below the cutoff 500 and is pruned. Rows 1–5, played at 1000,
        // remain, so five are observed.
        dao.prune(500)
        assertNull(dao.get("v1", "movie", 6))
        assertEquals(5, dao.observe("v1").first().size)
        dao.clearScope("v1")
        assertEquals(0, dao.observe("v1").first().size)
    }

    @Test
    fun continueWatchingCacheAndRemovalQueue() = runBlocking {
        val dao = db.continueWatchingDao()
        dao.putCache(ContinueWatchingEntity("v1", "g", "[1]", 1))
        // Same scope and grant, so the later put replaces the earlier one.
        dao.putCache(ContinueWatchingEntity("v1", "g", "[2]", 2))
        assertEquals("[2]", dao.cache("v1")!!.payload)
        assertEquals("[2]", dao.observeCache("v1").first()!!.payload)
        dao.clearCache("v1")
        assertNull(dao.cache("v1"))

        dao.putRemoval(ProgressRemovalEntity("v1", "movie", 9, "g", 1, "a", 30))
        dao.putRemoval(ProgressRemovalEntity("v1", "movie", 8, "g", 1, "b", 20))
        dao.putRemoval(ProgressRemovalEntity("v1", "movie", 7, "old", 1, "c", 10))
        // Row 7 has another grant and is left out of the list for "g", though `removal()` still
        // finds it by key.
        assertEquals(listOf(8L, 9L), dao.removals("v1", "g").map { it.playableId })
        assertEquals(listOf(8L, 9L), dao.observeRemovals("v1", "g").first().map { it.playableId })
        assertEquals("old", dao.removal("v1", "movie", 7)!!.grantHash)

        // Only the matching request settles a removal.
        dao.acknowledge("v1", "movie", 9, "x")
        // Only this call matches its row's request, so 8 settles and 9 stays queued.
        dao.acknowledge("v1", "movie", 8, "b")
        assertEquals(listOf(9L), dao.removals("v1", "g").map { it.playableId })
        // Row 7, with 10, falls below the cutoff 15 and is pruned.
        dao.prune(15)
        assertNull(dao.removal("v1", "movie", 7))
        dao.clearRemovals("v1")
        assertEquals(emptyList<ProgressRemovalEntity>(), dao.removals("v1", "g"))
    }

    @Test
    fun downloadMappingGeneratesIdsAndLooksUpByDownload() = runBlocking {
        val dao = db.downloadMappingDao()
        // With id 0 the two rows get generated ids 1 and 2 in insert order.
        dao.insert(DownloadMapping(0, 5, 50, "anime", "d1", "Show", "Ep 1", 1f, "c"))
        dao.insert(DownloadMapping(0, 6, 50, "anime", "d2", "Show", "Ep 2", null, "c"))
        assertEquals(1, dao.getByDownloadId("d1")!!.id)
        assertEquals(2, dao.getByContent(6, "anime")!!.id)
        assertNull(dao.getByDownloadId("d2")!!.episodeNumber)
        dao.deleteByDownloadId("d1")
        assertNull(dao.getByDownloadId("d1"))
    }

    @Test
    fun fileDatabaseReopensWithItsSchema() = runBlocking {
        // Deleting first keeps a file left by an earlier run from changing the result.
        context.deleteDatabase("animeplus-test.db")
        val first = Room.databaseBuilder(context, AnimePlusDatabase::class.java, "animeplus-test.db").build()
        first.selectedSeasonDao().insertPosition(SelectedSeasonEntity("v1", "m1", null, null, 3))
        // Closing before opening the second instance means the row is read back from the file.
        first.close()
        val second = Room.databaseBuilder(context, AnimePlusDatabase::class.java, "animeplus-test.db").build()
        assertEquals(3, second.selectedSeasonDao().getPositionById("v1", "m1")!!.position)
        second.close()
    }
}
