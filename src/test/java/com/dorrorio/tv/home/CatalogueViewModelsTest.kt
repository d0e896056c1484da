/*
 * Tests TvHomeViewModel and TvSearchViewModel built by hand from the app's repositories, token and
 * config stores and an in-memory Room database, all pointed at a local Backend. Each instance gets
 * its own temp directory for DataStore files and its own IO scope. api() sets the base-URL system
 * property before taking ProfileSessionHandler's service, so it is called after the server the
 * test should reach has started. settle alternates running the Robolectric main looper with short
 * sleeps, because HTTP responses arrive on other threads. signIn registers and logs in over raw
 * HTTP and stores the tokens that the view models then read.
 */
package com.dorrorio.tv.home

import android.app.Application
import android.os.Looper
import androidx.datastore.core.DataStoreFactory
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.core.AppConfigManager
import app.core.AppConfigSerializer
import app.core.ContinueWatchingRepository
import app.core.HistoryRepositoryImpl
import app.core.MediaRepositoryImpl
import app.core.ProfileSessionHandler
import app.core.SearchHistoryManager
import app.core.SearchRepositoryImpl
import app.core.TokenManager
import app.core.ViewerGrantStore
import backend.Backend
import com.dorrorio.data.local.AnimePlusDatabase
import com.dorrorio.data.local.entity.ProgressRemovalEntity
import com.dorrorio.domain.model.auth.Login
import com.dorrorio.domain.model.profile.ViewerSession
import com.dorrorio.tv.search.TvSearchViewModel
import com.google.gson.JsonParser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.nio.file.Files
import java.time.Duration

/** Home and search view models over the app's API client and repositories, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CatalogueViewModelsTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * One temp directory per test instance keeps the auth, config and search DataStore files of
     * different tests apart.
     */
    private val dir = Files.createTempDirectory("catalogue").toFile()
    /**
     * This is a var because some tests stop the server and start a new Backend in its place.
     */
    private var server = Backend().start()
    /**
     * With a SupervisorJob, one failed child job does not cancel the other work running in this
     * scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val grants = ViewerGrantStore(context)
    private val tokens = TokenManager(context, PreferenceDataStoreFactory.create { File(dir, "auth.preferences_pb") }, grants)
    private val config = AppConfigManager(DataStoreFactory.create(AppConfigSerializer) { File(dir, "config.pb") }, scope)
    /**
     * allowMainThreadQueries lets Room run queries on the main thread that Robolectric drives.
     */
    private val db = Room.inMemoryDatabaseBuilder(context, AnimePlusDatabase::class.java).allowMainThreadQueries().build()

    /**
     * Each call sets playcine.api.base to the URL of whichever server is current before it takes
     * the service.
     */
    private fun api() = System.setProperty("playcine.api.base", server.baseUrl).let {
        ProfileSessionHandler(context, tokens, grants).service.value
    }

    private fun homeViewModel(): TvHomeViewModel {
        val api = api()
        // The history repository gets NO_CLOUD and a fresh Mutex, so progress stays in the
        // in-memory database.
        val history = HistoryRepositoryImpl(db.historyDao(), db, grants, scope, null, NO_CLOUD, Mutex())
        return TvHomeViewModel(MediaRepositoryImpl(api), config, history, tokens)
    }

    @After
    fun tearDown() {
        server.stop()
        db.close()
    }

    /** Runs main-thread work (advancing its clock) until [done] holds, while the HTTP calls finish on their threads. */
    private fun settle(done: () -> Boolean) {
        // The deadline is 10 seconds; after the loop, the assert fails with "condition not
        // reached" if done still does not hold.
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // The sleep gives the network threads time to deliver responses between looper runs.
            Thread.sleep(20)
        }
        assertTrue("condition not reached", done())
    }

    private fun signIn() = runBlocking {
        // Posts form fields with an X-Device-ID header of tv-1 and parses the response body as a
        // JSON object.
        fun post(path: String, vararg f: Pair<String, String>) = OkHttpClient().newCall(
            Request.Builder().url(server.baseUrl + path).header("X-Device-ID", "tv-1")
                .post(FormBody.Builder().apply { f.forEach { add(it.first, it.second) } }.build()).build(),
        ).execute().use { JsonParser.parseString(it.body!!.string()).asJsonObject }
        post("register", "name" to "Ana Lima", "email" to "ana@example.com", "password" to "secret1")
        val login = post("login", "login" to "ana@example.com", "password" to "secret1", "device_recovery" to "false")
        // The refresh token is optional here: a missing field gives null rather than an error.
        tokens.saveTokens(Login(login["access_token"].asString, login["refresh_token"]?.asString))
    }

    @Test
    fun homeLoadsThenFailsAndRetries() {
        val vm = homeViewModel()
        // Right after construction, before the looper has run, the state is still Loading.
        assertEquals(TvHomeUiState.Loading, vm.uiState.value)
        settle { vm.uiState.value is TvHomeUiState.Success }
        val sections = (vm.uiState.value as TvHomeUiState.Success).sections
        // The first section the backend returns has the key "featured".
        assertEquals("featured", sections.first().key)

        val port = server.baseUrl.substringAfter("127.0.0.1:").substringBefore('/').toInt()
        server.stop()
        vm.loadHome()
        settle { vm.uiState.value == TvHomeUiState.Error }

        // The new server listens on the same port, so the existing view model reaches it again on
        // retry.
        server = Backend(port = port).start()
        vm.loadHome()
        settle { vm.uiState.value is TvHomeUiState.Success }
    }

    @Test
    fun homeWithNoSectionsIsAnEmptySuccess() {
        server.stop()
        val data = Files.createTempDirectory("backend").toFile()
        // The stub data is copied to a temp directory, so rewriting catalogue.json leaves the
        // source files untouched.
        File("stubs/backend/data").copyRecursively(data)
        val catalogue = File(data, "catalogue.json")
        // Replaces the "home" array with an empty one, so the server returns no sections.
        catalogue.writeText(JsonParser.parseString(catalogue.readText()).asJsonObject.apply {
            add("home", com.google.gson.JsonArray())
        }.toString())
        server = Backend(data).start()
        val vm = homeViewModel()
        settle { vm.uiState.value is TvHomeUiState.Success }
        // No sections still counts as Success, with an empty list, not Error.
        assertEquals(emptyList<Any>(), (vm.uiState.value as TvHomeUiState.Success).sections)
    }

    @Test
    fun featuredFavouriteIsOptimisticAndRolledBackOnFailure() {
        signIn()
        val vm = homeViewModel()
        // The favourite toggle needs the signed-in state, so the test waits for isLoggedIn first.
        settle { vm.isLoggedIn.value }
        val known = vm.featuredStateHolder.getState(1, null, 0)
        vm.toggleFavorite(1, "movie")
        // The flag is already 1 straight after the toggle, before the server has answered.
        assertEquals(1, known.value.isFavorite)
        // A separate repository asks the server until movie 1 is a favourite; the flag must still
        // read 1 after that.
        settle { runBlocking { MediaRepositoryImpl(api()).getMovie(1).userData?.favorite == true } }
        assertEquals(1, known.value.isFavorite)

        // the stand-in has no title 999, so the favourite fails and the flag goes back
        val unknown = vm.featuredStateHolder.getState(999, null, 0)
        vm.toggleFavorite(999, "movie")
        assertEquals(1, unknown.value.isFavorite)
        // After the failed call, the flag returns to 0.
        settle { unknown.value.isFavorite == 0 }
    }

    @Test
    fun searchWaitsForTypingToSettleThenShowsResults() {
        val history = SearchHistoryManager(PreferenceDataStoreFactory.create { File(dir, "search.preferences_pb") }, grants)
        val vm = TvSearchViewModel(SearchRepositoryImpl(api()), history, config)
        "sky".forEach(vm::appendChar)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        // After 300 ms of looper time the results are still empty; settle then waits for them to
        // arrive.
        assertEquals(emptyList<Any>(), vm.results.value)
        settle { vm.results.value.isNotEmpty() }
        assertEquals(listOf("Sky Forge"), vm.results.value.map { it.name })

        // Two backspaces leave "s", and the results are cleared at once, with no wait.
        vm.backspace(); vm.backspace()
        assertEquals(emptyList<Any>(), vm.results.value)
    }

    private companion object {
        /** Cloud progress is off in these tests (no removals, no cache). */
        val NO_CLOUD = object : ContinueWatchingRepository {
            override suspend fun refreshCache(session: ViewerSession) = Unit
            override suspend fun flushRemovals() = true
            override suspend fun enqueueRemovals(removals: List<ProgressRemovalEntity>) = Unit
        }
    }
}
