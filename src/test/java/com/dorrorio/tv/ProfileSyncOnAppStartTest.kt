/*
 * Follows a playback position from the app's repository to the backend through the unique
 * WorkManager job the app registers when it starts. The test signs in and picks the account's
 * profile. It then saves a position without flushing, so the local row stays dirty, and waits for
 * the "profile-cloud-sync" work to be enqueued. Next it builds that worker by class name, using
 * hand-made WorkerParameters whose executors run inline, and calls doWork directly. It expects
 * success and a row no longer marked dirty.
 */
package com.dorrorio.tv

import androidx.work.Data
import androidx.work.DefaultWorkerFactory
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.core.FakeAndroidKeyStore
import app.core.PlaybackRepository
import backend.Backend
import com.dorrorio.data.local.AnimePlusDatabase
import com.dorrorio.data.repository.ProfileSyncWorker
import com.dorrorio.domain.model.media.MediaType
import com.dorrorio.tv.auth.awaitMain
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.Executor

/** The sync work DorroRioTvApp's start schedules, run on the app's own graph against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class ProfileSyncOnAppStartTest {
    /**
     * A new host for each test: its init points the app at this backend and turns root detection
     * off, and tearDown signs out and stops the backend.
     */
    private val host = TvRouteHost(Backend().start())

    @After
    fun tearDown() = host.stop()

    @Test
    fun progressQueuedForLaterIsSentByTheSyncWorkTheAppScheduled() = runBlocking {
        // Signed in and a viewer profile chosen, as the login and profile screens leave it.
        host.signIn()
        // Installed before the profile is selected, in the same order selectMainProfile uses.
        FakeAndroidKeyStore.install()
        val ana = host.backend.findUser("ana@example.com")!!
        // single() fails unless the backend holds exactly one profile for this user.
        host.profiles.selectProfile(host.backend.profiles.values.single { it.userId == ana.id }.id, null)
        val playback = host.graph.cloudPlaybackRepositoryImplProvider.get() as PlaybackRepository
        val db = host.graph.provideDatabaseProvider.get() as AnimePlusDatabase
        // The opened session's owner is the key: its scope, together with "movie" and id 1,
        // addresses the local row checked below.
        val key = playback.openPlayback(MediaType.MOVIE, 1, null, "req-1").owner!!
        // Without a flush a short position stays queued for a later sync.
        playback.savePosition(key, 60_000, 600_000, flush = false)
        // The save may finish asynchronously, so the main looper is run until the row exists with
        // dirty set.
        awaitMain { runBlocking { db.cloudPlaybackDao().get(key.scope, "movie", 1)?.dirty == true } }

        // Errors from the query count as "not scheduled yet", and the wait tries again instead of
        // failing.
        awaitMain { runCatching { WorkManager.getInstance(host.app).getWorkInfosForUniqueWork("profile-cloud-sync").get().isNotEmpty() }.getOrDefault(false) }
        val work = WorkManager.getInstance(host.app).getWorkInfosForUniqueWork("profile-cloud-sync").get().single()
        // Still ENQUEUED and not run, which leaves the test to run the worker itself.
        assertEquals(WorkInfo.State.ENQUEUED, work.state)
        // The network is there: WorkManager builds the worker by class name and runs it.
        val params = WorkerParameters(
            work.id, Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 1, 0, Executor { it.run() }, Dispatchers.Default,
            WorkManagerTaskExecutor(Executor { it.run() }), DefaultWorkerFactory,
            { _, _, _ -> error("no progress") }, { _, _, _ -> error("no foreground") },
        )
        // The worker is built from its class name with the app context, the same route WorkManager
        // takes, so its dependencies have to come through that path.
        val worker = DefaultWorkerFactory.createWorkerWithDefaultFallback(host.app, ProfileSyncWorker::class.java.name, params) as ProfileSyncWorker
        assertEquals(ListenableWorker.Result.success(), worker.doWork())
        // Success must also clear the dirty flag, which shows the queued position was sent.
        assertFalse(db.cloudPlaybackDao().get(key.scope, "movie", 1)!!.dirty)
    }
}
