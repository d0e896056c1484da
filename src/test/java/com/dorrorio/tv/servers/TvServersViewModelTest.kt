/*
 * Builds TvServersViewModel by hand from real repositories, an in-memory Room database, DataStores
 * in a temp folder and a local JDK HttpServer. It then checks the loaded server rows, the premium
 * lock, the embed hand-off and rating submission. The server answers every episode path with two
 * videos, a premium HLS row and a free embed row. It records each rating request path in rated.
 * loaded blocks until the view model stops loading, so each test starts from the parsed episode.
 */
package com.dorrorio.tv.servers

import android.app.Application
import android.os.Looper
import androidx.datastore.core.DataStoreFactory
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.lifecycle.SavedStateHandle
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.core.AppConfigManager
import app.core.AppConfigSerializer
import app.core.AuthRepositoryImpl
import app.core.AuthSerializer
import app.core.MediaRepositoryImpl
import app.core.PreferencesRepositoryImpl
import app.core.PreferencesSerializer
import app.core.ProfilePreferencesRepository
import app.core.ServersRepositoryImpl
import app.core.StreamApi
import app.core.TokenManager
import app.core.UserSessionManager
import app.core.ViewerGrantStore
import app.core.XGetterLinkExtractor
import com.dorrorio.data.local.AnimePlusDatabase
import com.dorrorio.tv.session.TvUserSession
import com.dravolix.xgetter.models.Server
import com.dravolix.xgetter.models.builder.Engine
import com.dravolix.xgetter.robot.AndroidRobot
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.net.InetSocketAddress
import java.time.Duration

/** Server list of an episode: the rows the endpoint sends, a premium row locked for a free viewer, an embed row handed to the embed player. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TvServersViewModelTest {
    /**
     * JUnit deletes this folder after each test; it holds every DataStore file made in viewModel.
     */
    @get:Rule val folder = TemporaryFolder()
    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Main-thread queries are allowed so DAO calls from the test thread do not throw.
     */
    private val db = Room.inMemoryDatabaseBuilder(context, AnimePlusDatabase::class.java).allowMainThreadQueries().build()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Port 0 lets the system pick a free port. The server starts during construction and is
     * stopped in tearDown.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/episodes/anime/") { ex ->
            val body = """{"id":1,"media_name":"Show","availability_state":"released","videos":[
                {"server":"Vip","link":"https://v.example/1.m3u8","source_type":"hls","access_type":"premium"},
                {"server":"Embed","link":"https://e.example/1","source_type":"embed","access_type":"free","header":"https://e.example/"}]}""".toByteArray()
            // The content length is the byte count of the body, which is written next.
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.write(body)
            ex.close()
        }
        // rated is declared below but used here; the handler runs only on a request, after
        // construction has finished.
        createContext("/episode-evaluation/") { ex ->
            rated += ex.requestURI.path
            val body = "{}".toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.write(body)
            ex.close()
        }
        start()
    }
    private val rated = mutableListOf<String>()
    /**
     * The base URL ends in a slash, as Retrofit requires.
     */
    private val api = Retrofit.Builder().baseUrl("http://127.0.0.1:${server.address.port}/")
        .addConverterFactory(GsonConverterFactory.create()).build().create(StreamApi::class.java)

    @After
    fun tearDown() {
        server.stop(0)
        db.close()
    }

    private fun viewModel(): TvServersViewModel {
        val grants = ViewerGrantStore(context)
        // The entitlement lambda throws if it is called, so these tests fail if they reach an
        // entitlement lookup.
        val session = UserSessionManager(DataStoreFactory.create(AuthSerializer, scope = scope) { folder.newFile().also { it.delete() } }) { error("no entitlement here") }
        // Creates a named file and deletes it at once, leaving the path free for the DataStore to
        // create its own file.
        val tokens = TokenManager(context, PreferenceDataStoreFactory.create { folder.newFile("t.preferences_pb").also { it.delete() } }, grants)
        return TvServersViewModel(
            ServersRepositoryImpl(api, db.selectedSeasonDao(), grants),
            MediaRepositoryImpl(api),
            XGetterLinkExtractor(Engine.Builder().onCore(arrayOf<Server.Factory>()).onRobot(AndroidRobot.Builder().onContext(context).build()).build()),
            session,
            TvUserSession(AuthRepositoryImpl(api), session, tokens, scope),
            AppConfigManager(DataStoreFactory.create(AppConfigSerializer, scope = scope) { folder.newFile().also { it.delete() } }, scope),
            grants,
            PreferencesRepositoryImpl(ProfilePreferencesRepository(DataStoreFactory.create(PreferencesSerializer, scope = scope) { folder.newFile().also { it.delete() } }, grants)),
            SavedStateHandle(mapOf("mediaId" to "9", "mediaType" to "anime", "episodeId" to "1")),
        )
    }

    /**
     * Polls state.isLoading for up to ten seconds, idling the main looper so posted state updates
     * apply.
     */
    private fun loaded(): TvServersViewModel = viewModel().also { vm ->
        val deadline = System.currentTimeMillis() + 10_000
        while (vm.state.isLoading && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun listsTheEpisodeServersLocksPremiumAndOpensEmbeds() {
        val vm = loaded()
        assertEquals("Show" to listOf("Vip", "Embed"), vm.state.mediaName to vm.state.servers.map { it.name })

        // Row 0 is the premium one, so a viewer without a session gets NeedsPremium back.
        assertEquals(TvServerSelection.NeedsPremium, vm.onServerSelected(0))
        var event: TvServersEvent? = null
        // An Unconfined launch starts collecting at once, so the collector is already waiting
        // before the event is sent.
        CoroutineScope(Dispatchers.Unconfined).launch { event = vm.events.first() }
        assertEquals(TvServerSelection.Resolved, vm.onServerSelected(1))
        shadowOf(Looper.getMainLooper()).idle()
        // The embed row's link, server name and header come through in order, and the last field
        // is null.
        assertEquals(TvServersEvent.EmbedResolved("https://e.example/1", "Embed", "https://e.example/", null), event)
    }

    @Test
    fun anEpisodeNobodyRatedYetTakesTheViewersRating() {
        val vm = loaded()
        // The response carries no rating, so the episode has none yet.
        assertEquals(null, vm.state.episode?.rating)
        vm.submitRating(4f)
        val deadline = System.currentTimeMillis() + 5_000
        // Waits until the request has reached the server and the loading flag has dropped,
        // advancing the looper 100 ms per round.
        while ((rated.isEmpty() || vm.state.isRatingLoading) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
        // The path ends in episode id 1, taken from the SavedStateHandle.
        assertEquals("/episode-evaluation/1", rated.single())
        assertEquals(4f, vm.state.episode?.rating?.user)
    }
}
