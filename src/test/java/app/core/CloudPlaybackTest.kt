/*
 * Drives a PlaybackRepository against a locally started Backend server to show that a saved
 * position reaches the server and is read back by a second repository that has its own empty
 * in-memory database. signedInStore uses raw OkHttp calls to register, log in, list profiles and
 * select the first one, then writes the resulting profile session into a ViewerGrantStore.
 * repository builds a Retrofit PlaybackApi whose interceptor adds the account bearer and fails
 * every request while offline is set. Background writes run as children of a SupervisorJob, so
 * each test joins them before it asserts.
 */
package app.core

import android.app.Application
import android.os.SystemClock
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import backend.Backend
import com.dorrorio.data.local.AnimePlusDatabase
import com.dorrorio.data.remote.profiles.PlaybackApi
import com.dorrorio.data.remote.profiles.PlaybackRemote
import com.dorrorio.domain.model.media.MediaType
import com.dorrorio.domain.model.profile.ViewerProfile
import com.dorrorio.domain.model.profile.ViewerSession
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
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.File

/** Cloud progress of a viewer profile: a saved position goes up to the backend stand-in and comes back on another device. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CloudPlaybackTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Started when the test instance is created, serving the data files under stubs/backend/data;
     * tearDown stops it.
     */
    private val server = Backend(File("stubs/backend/data")).start()
    private val http = OkHttpClient()
    /**
     * Each in-memory database that repository builds is collected here so tearDown can close it;
     * the offline test reads the outbox of the first one.
     */
    private val databases = mutableListOf<AnimePlusDatabase>()
    /**
     * Read by every repository's interceptor on each request: while true, the request fails with
     * an IOException before it reaches the server.
     */
    private var offline = false

    @After
    fun tearDown() {
        server.stop()
        databases.forEach { it.close() }
    }

    /**
     * Always sends the device header and adds the bearer only if one is given; a non-null form
     * makes a POST, and an empty map still posts an empty body. A response without a body fails
     * the !! before parsing.
     */
    private fun call(path: String, bearer: String?, form: Map<String, String>?): JsonObject = http.newCall(
        Request.Builder().url(server.baseUrl + path).header("X-Device-ID", "tv-1").apply {
            bearer?.let { header("Authorization", "Bearer $it") }
            form?.let { f -> post(FormBody.Builder().apply { f.forEach { add(it.key, it.value) } }.build()) }
        }.build(),
    ).execute().use { JsonParser.parseString(it.body!!.string()).asJsonObject }

    /** Signs up, picks the main profile and stores its session as the app does after profile selection. */
    private fun signedInStore(): Pair<ViewerGrantStore, String> {
        call("register", null, mapOf("name" to "Ana Lima", "email" to "ana@example.com", "password" to "secret1"))
        val bearer = call("login", null, mapOf("login" to "ana@example.com", "password" to "secret1", "device_recovery" to "false"))["access_token"].asString
        // The main profile is taken as the first entry of the data array.
        val main = call("profiles", bearer, null)["data"].asJsonArray.first().asJsonObject
        val id = main["id"].asLong
        // The empty map turns this into a POST; the profile token sits at data.session.token.
        val token = call("profiles/$id/select", bearer, emptyMap())["data"].asJsonObject["session"].asJsonObject["token"].asString
        val store = ViewerGrantStore(context)
        // now + 3_600_000 makes the session expire one hour after it is issued.
        val now = System.currentTimeMillis()
        store._session.value = ViewerSession(ViewerProfileRepository.SERVER, 1, ViewerProfile(id, "Ana", true, false, false, "active"),
            token, "login", now + 3_600_000, now, SystemClock.elapsedRealtime())
        return store to bearer
    }

    /**
     * Each call makes a fresh client, Room database and repository, so two calls act as two
     * devices that share one store and account but keep separate local outboxes.
     */
    private fun repository(store: ViewerGrantStore, bearer: String, scope: CoroutineScope): PlaybackRepository {
        val api = Retrofit.Builder().baseUrl(server.baseUrl)
            .client(OkHttpClient.Builder().addInterceptor {
                if (offline) throw java.io.IOException("offline")
                it.proceed(it.request().newBuilder().header("Authorization", "Bearer $bearer").build())
            }.build())
            .addConverterFactory(GsonConverterFactory.create()).build().create(PlaybackApi::class.java)
        // Main-thread queries are allowed because the tests read DAOs directly from inside
        // runBlocking.
        val db = Room.inMemoryDatabaseBuilder(context, AnimePlusDatabase::class.java).allowMainThreadQueries().build().also { databases += it }
        return PlaybackRepository(PlaybackRemote(api), db, store, scope, context, PlaybackCompletionPolicy(), ProfileProgressCoordinator())
    }

    @Test
    fun savedPositionSyncsToTheCloudAndResumesOnAnotherDevice() = runBlocking {
        val (store, bearer) = signedInStore()
        // Parent of the repository scope, so its children are the pending background writes.
        val writes = SupervisorJob()
        val tv = repository(store, bearer, CoroutineScope(Dispatchers.IO + writes))
        val opened = tv.fetchPosition(MediaType.MOVIE, 1, null, "request-1")
        // 754_000 of 6_000_000 ms is about 12.6% of the title; the following join relies on flush
        // = true having started the upload.
        tv.savePosition(opened.owner, 754_000, 6_000_000, flush = true)
        // toList takes a snapshot, so only writes started so far are awaited.
        writes.children.toList().joinAll()

        // Another device (empty local outbox) resumes where the first one stopped.
        val other = repository(store, bearer, CoroutineScope(Dispatchers.IO + writes))
        val resumed = other.fetchPosition(MediaType.MOVIE, 1, null, "request-2")
        assertEquals(754_000L, resumed.startPositionMs)

        // Watched to its end there, the title is finished: the next start offers no resume point.
        other.savePosition(resumed.owner, 5_999_999, 6_000_000, flush = true)
        writes.children.toList().joinAll()
        // 5_999_999 of 6_000_000 leaves 1 ms, which ends the title, so even the first repository,
        // which last saved 754_000, now gets no start position.
        assertNull(tv.fetchPosition(MediaType.MOVIE, 1, null, "request-3").startPositionMs)
    }

    @Test
    fun aPositionSavedOfflineWaitsInTheOutboxUntilTheNextSync() = runBlocking {
        val (store, bearer) = signedInStore()
        val writes = SupervisorJob()
        val tv = repository(store, bearer, CoroutineScope(Dispatchers.IO + writes))
        val opened = tv.fetchPosition(MediaType.MOVIE, 1, null, "request-1")
        // Switched on only after the fetch, so opening succeeded online and only the save fails.
        offline = true
        tv.savePosition(opened.owner, 754_000, 6_000_000, flush = true)
        writes.children.toList().joinAll()
        // The first database belongs to tv, because tv was built first.
        val outbox = databases.first().cloudPlaybackDao()
        val session = store.getSession()!!
        // The outbox is keyed by the session scope and a digest of the profile token; exactly one
        // unsent row holds the saved position.
        assertEquals(listOf(754_000L), outbox.dirty(session.scope, ViewerSession.digest(session.token)).map { it.position })

        offline = false
        // Back online, the sync reports success and empties the outbox.
        assertTrue(tv.syncCheckpoints())
        assertEquals(emptyList<Any>(), outbox.dirty(session.scope, ViewerSession.digest(session.token)))
        // A new device with its own empty outbox can only get 754_000 from the server.
        val other = repository(store, bearer, CoroutineScope(Dispatchers.IO + SupervisorJob()))
        assertEquals(754_000L, other.fetchPosition(MediaType.MOVIE, 1, null, "request-2").startPositionMs)
    }
}
