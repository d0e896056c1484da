/*
 * Runs the real PlaybackRepository and ContinueWatchingSync against a locally started Backend
 * through the app's ProfileSessionHandler client, with an in-memory Room database. A SyncApp
 * application's graph field answers the sync worker's Hilt entry-point lookups. signedIn registers
 * and logs in with raw OkHttp calls, saves the tokens in a TokenManager, selects the first
 * profile, writes the ViewerSession into the grant store and only then installs the entry point.
 * The lazy client and repositories read tokens, so nothing may touch them before signedIn assigns
 * it. Every background write is a child of writes, and settle waits for them.
 */
package app.core

import android.app.Application
import android.os.SystemClock
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.work.NetworkType
import androidx.work.WorkManager
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import backend.Backend
import com.dorrorio.data.local.AnimePlusDatabase
import com.dorrorio.data.local.entity.ProgressRemovalEntity
import com.dorrorio.data.remote.profiles.ContinueWatchingRemote
import com.dorrorio.data.remote.profiles.PlaybackRemote
import com.dorrorio.domain.model.auth.Login
import com.dorrorio.domain.model.media.MediaType
import com.dorrorio.domain.model.profile.ViewerProfile
import com.dorrorio.domain.model.profile.ViewerSession
import com.dorrorio.tv.di.TvNetworkModule
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.runBlocking
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A viewer profile's cloud progress: the outbox sent and acknowledged, removals settled, an offline flush left to the worker. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ProfileCloudSyncTest.SyncApp::class)
class ProfileCloudSyncTest {
    /** Stands in for the app's Hilt graph where the sync worker looks its repositories up. */
    class SyncApp : Application(), GeneratedComponentManager<Any> {
        /**
         * Stays null until signedIn sets it, so a component lookup before that fails on the !! in
         * generatedComponent.
         */
        var graph: Any? = null
        override fun generatedComponent(): Any = graph!!
    }

    /**
     * Gives each test its own directory for the token preferences file.
     */
    @get:Rule val folder = TemporaryFolder()
    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Started per test instance; tearDown stops it, and the offline test stops it early.
     */
    private val backend = Backend().start()
    private val db = Room.inMemoryDatabaseBuilder(context, AnimePlusDatabase::class.java).allowMainThreadQueries().build()
    private val grants = ViewerGrantStore(context)
    /**
     * Parent job of both repository scopes, so settle can wait for every pending write.
     */
    private val writes = SupervisorJob()
    /**
     * One coordinator instance is shared by both repositories.
     */
    private val coordinator = ProfileProgressCoordinator()
    /**
     * Lazy so the API base system property points at the local server before the client is built,
     * and so tokens is already assigned.
     */
    private val client by lazy {
        System.setProperty("playcine.api.base", backend.baseUrl)
        ProfileSessionHandler(context, tokens, grants)
    }
    /**
     * Assigned only in signedIn; reading it earlier throws.
     */
    private lateinit var tokens: TokenManager
    private val playbackRepository by lazy {
        PlaybackRepository(PlaybackRemote(client), db, grants, CoroutineScope(Dispatchers.IO + writes), context, PlaybackCompletionPolicy(), coordinator)
    }
    private val continueWatchingSync by lazy {
        ContinueWatchingSync(ContinueWatchingRemote(client), db, grants, CoroutineScope(Dispatchers.IO + writes), context, coordinator)
    }

    @After
    fun tearDown() {
        // Cleared so later tests do not pick up this server's address.
        System.clearProperty("playcine.api.base")
        backend.stop()
        db.close()
    }

    private fun call(method: String, path: String, bearer: String?, vararg form: Pair<String, String>): JsonObject {
        // GET gets no body because OkHttp rejects a body on GET and needs one on POST; an empty
        // vararg still yields an empty form.
        val body = if (method == "GET") null else FormBody.Builder().apply { form.forEach { add(it.first, it.second) } }.build()
        val request = Request.Builder().url(backend.baseUrl + path).method(method, body).header("X-Device-ID", "tv-1")
        bearer?.let { request.header("Authorization", "Bearer $it") }
        // use closes the response after the body is read; the return leaves call from inside the
        // block.
        OkHttpClient().newCall(request.build()).execute().use { return JsonParser.parseString(it.body!!.string()).asJsonObject }
    }

    /** Signs a new account in and selects its main profile, as the sign-in and profile screens leave it. */
    private fun signedIn(): Triple<PlaybackRepository, ContinueWatchingSync, ViewerSession> = runBlocking {
        call("POST", "register", null, "name" to "Ana Lima", "email" to "ana@example.com", "password" to "secret1")
        val login = call("POST", "login", null, "login" to "ana@example.com", "password" to "secret1", "device_recovery" to "false")
        val access = login["access_token"].asString
        // TemporaryFolder creates the file, and deleting it right away lets the DataStore start
        // with no data at that path.
        tokens = TvNetworkModule.provideTokenManager(context, PreferenceDataStoreFactory.create { folder.newFile("t.preferences_pb").also { it.delete() } }, grants)
        tokens.saveTokens(Login(access, login["refresh_token"].asString))
        val profileId = call("GET", "profiles", access)["data"].asJsonArray[0].asJsonObject["id"].asLong
        // No form pairs, so this is a POST with an empty body; the session sits at data.session.
        val selected = call("POST", "profiles/$profileId/select", access)["data"].asJsonObject["session"].asJsonObject
        val now = System.currentTimeMillis()
        // Built from the server base URL, the selected profile token and a digest of the access
        // token; now + 3_600_000 sets expiry one hour ahead.
        val session = ViewerSession(
            backend.baseUrl, 1, ViewerProfile(profileId, "Ana", true, false, false, "active"),
            selected["token"].asString, ViewerSession.digest(access), now + 3_600_000, now, SystemClock.elapsedRealtime(),
        )
        // The session is set before the entry point is installed, so the worker never sees
        // repositories without a signed-in profile.
        grants._session.value = session
        (context as SyncApp).graph = object : PlaybackEntryPoint, GeneratedComponent {
            override fun continueWatching() = continueWatchingSync
            override fun playback() = playbackRepository
            override fun tokens() = tokens
        }
        Triple(playbackRepository, continueWatchingSync, session)
    }

    /**
     * toList takes a snapshot of the writes started so far, and joinAll waits for them.
     */
    private fun settle() = runBlocking { writes.children.toList().joinAll() }

    @Test
    fun savedProgressIsSentAcknowledgedAndPulledBack() = runBlocking {
        val (playback, continueWatching, session) = signedIn()
        // owner is non-null here because a profile session is active.
        val key = playback.openPlayback(MediaType.MOVIE, 1, null, "req-1").owner!!
        // Each position is checked on its own: every save must be acknowledged before the next
        // one.
        for (position in listOf(60_000L, 120_000L)) {
            playback.savePosition(key, position, 600_000, flush = true)
            settle()
            // Acknowledged: the outbox row is no longer queued.
            assertFalse(db.cloudPlaybackDao().get(key.scope, "movie", 1)!!.dirty)
            // No unsent row is left for this scope and grant hash.
            assertTrue(db.cloudPlaybackDao().dirty(key.scope, key.grantHash).isEmpty())
        }
        continueWatching.refreshCache(session)
        val cached = continueWatching.parseCachedList(db.continueWatchingDao().cache(session.scope)).single()
        assertEquals(120_000L, cached.position)
        // Two acknowledged saves leave the server entry at version 2.
        assertEquals(2L, cached.version)
        // Removed here (history deleted): the removal expects the version this device last had acknowledged.
        continueWatching.enqueueRemovals(listOf(ProgressRemovalEntity(session.scope, "movie", 1, key.grantHash, 0, "rm", System.currentTimeMillis())))
        settle()
        continueWatching.refreshCache(session)
        assertTrue(continueWatching.parseCachedList(db.continueWatchingDao().cache(session.scope)).isEmpty())
    }

    @Test
    fun aRemovalOfAStaleVersionIsSettledAsAConflictAndTheCurrentOneDeletes() = runBlocking {
        val (playback, continueWatching, session) = signedIn()
        val key = playback.openPlayback(MediaType.MOVIE, 1, null, "req-1").owner!!
        playback.savePosition(key, 60_000, 600_000, flush = true)
        settle()
        // Builds a removal at a given version, with an id derived from it so each one is distinct.
        val removal = { version: Long -> ProgressRemovalEntity(session.scope, "movie", 1, key.grantHash, version, "rm-$version", System.currentTimeMillis()) }
        // Progress from elsewhere (no local row) removed at version 0, older than the server's 1:
        // a conflict, which settles the queued removal while the server keeps its progress.
        db.cloudPlaybackDao().clearScope(session.scope)
        continueWatching.enqueueRemovals(listOf(removal(0)))
        settle()
        // Even a conflicting removal is taken off the queue.
        assertNull(db.continueWatchingDao().removal(session.scope, "movie", 1))
        continueWatching.refreshCache(session)
        // The server still lists the entry, and its version is read back for the next removal.
        val entry = continueWatching.parseCachedList(db.continueWatchingDao().cache(session.scope)).single()
        // At the version pulled back the server deletes it.
        continueWatching.enqueueRemovals(listOf(removal(entry.version)))
        settle()
        assertNull(db.continueWatchingDao().removal(session.scope, "movie", 1))
        continueWatching.refreshCache(session)
        // The removal at the current version deleted the entry on the server.
        assertTrue(continueWatching.parseCachedList(db.continueWatchingDao().cache(session.scope)).isEmpty())
    }

    @Test
    fun aFlushThatFailsOfflineLeavesTheRowQueuedAndSchedulesTheSyncWorker() = runBlocking {
        val (playback, _, _) = signedIn()
        val key = playback.openPlayback(MediaType.MOVIE, 1, null, "req-1").owner!!
        // With the server down, the flush below can only fail.
        backend.stop()
        // AppStartup.initialize runs before WorkManager.getInstance is used.
        AppStartup.initialize(context)
        // result.get() blocks until every queued work item is cancelled, so the count below sees
        // only what the failed flush schedules.
        WorkManager.getInstance(context).cancelAllWork().result.get()
        playback.savePosition(key, 60_000, 600_000, flush = true)
        settle()
        // The row stays dirty, so the worker still has it to send.
        assertTrue(db.cloudPlaybackDao().get(key.scope, "movie", 1)!!.dirty)
        val work = WorkManager.getInstance(context).getWorkInfosForUniqueWork("profile-cloud-sync").get()
        assertEquals(1, work.size)
        // The worker waits for any connected network before it runs.
        assertEquals(NetworkType.CONNECTED, work.single().constraints.requiredNetworkType)
        Unit
    }
}
