/*
 * Builds a TvDirectPlayViewModel from the app's own repositories, wired to local pieces: an
 * in-memory Room database, DataStores on temporary files, and a JDK HttpServer on a free loopback
 * port that answers episode-detail requests from a fixed map. viewModel() stores the preferred
 * server language and the premium flag, saves the ads settings, and then constructs the view model
 * for anime 9 through a SavedStateHandle. outcome() subscribes to the first event, calls play and
 * pumps the main looper until that event arrives. The tests check which server is picked from an
 * episode's list and how premium and ad-unlocked servers are gated.
 */
package com.dorrorio.tv.play

import android.app.Application
import android.os.Looper
import androidx.datastore.core.DataStoreFactory
import androidx.lifecycle.SavedStateHandle
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.core.AppConfigManager
import app.core.AuthSerializer
import app.core.AppConfigSerializer
import app.core.PlayerPreferencesRepositoryImpl
import app.core.PlayerPreferencesSerializer
import app.core.PreferencesRepositoryImpl
import app.core.PreferencesSerializer
import app.core.ProfilePreferencesRepository
import app.core.ServersRepositoryImpl
import app.core.StreamApi
import app.core.UserSessionManager
import app.core.ViewerGrantStore
import app.core.XGetterLinkExtractor
import com.dorrorio.data.local.AnimePlusDatabase
import com.dorrorio.domain.model.settings.AppConfigData
import com.dorrorio.domain.model.settings.AdsSettings
import com.dravolix.xgetter.models.Server
import com.dravolix.xgetter.models.builder.Engine
import com.dravolix.xgetter.robot.AndroidRobot
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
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

/** Direct play: the server picked by the viewer's preferred order, and the premium and ad gates before it plays. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TvDirectPlayViewModelTest {
    /**
     * Holds the DataStore files; the rule deletes them after each test.
     */
    @get:Rule val folder = TemporaryFolder()
    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * allowMainThreadQueries lets the DAO run on the test's own thread without a dispatcher
     * switch.
     */
    private val db = Room.inMemoryDatabaseBuilder(context, AnimePlusDatabase::class.java).allowMainThreadQueries().build()
    /**
     * Shared by every DataStore and the AppConfigManager. With SupervisorJob, one failing child
     * does not cancel the others.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    // Episode id -> its servers, as the episode-details endpoint sends them.
    private val episodes = mapOf(
        1 to """[{"server":"Embed","link":"https://e.example/1","source_type":"embed","access_type":"free"},
                 {"server":"Vip","link":"https://v.example/1.m3u8","source_type":"hls","access_type":"premium"},
                 {"server":"English","link":"https://a.example/1.m3u8","source_type":"hls","access_type":"free","lang":"en"},
                 {"server":"Dublado","link":"https://b.example/1.m3u8","source_type":"hls","access_type":"free","lang":"pt-BR"}]""",
        2 to """[{"server":"Vip","link":"https://v.example/2.m3u8","source_type":"hls","access_type":"premium"}]""",
        3 to """[{"server":"Sponsored","link":"https://s.example/3.m3u8","source_type":"hls","access_type":"ads_unlock"}]""",
    )
    /**
     * Port 0 binds any free port, and a backlog of 0 takes the system default. The server starts
     * during construction, before api reads its port.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/episodes/anime/") { ex ->
            val id = ex.requestURI.path.split('/')[3].toInt()
            // Wraps the episode's server list in an episode object with a fixed name and a
            // released state.
            val body = """{"id":$id,"media_name":"Show","availability_state":"released","videos":${episodes.getValue(id)}}""".toByteArray()
            // The exact body length is sent before the body is written; close ends the exchange.
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.write(body)
            ex.close()
        }
        start()
    }
    /**
     * Retrofit needs a base URL that ends in "/", and the port is read back from the bound server.
     */
    private val api = Retrofit.Builder().baseUrl("http://127.0.0.1:${server.address.port}/")
        .addConverterFactory(GsonConverterFactory.create()).build().create(StreamApi::class.java)

    @After
    fun tearDown() {
        // stop(0) shuts the server down without waiting for open exchanges.
        server.stop(0)
        db.close()
    }

    /**
     * Each call builds fresh stores over new files, so view models share only the database, the
     * context and the HTTP server.
     */
    private fun viewModel(premium: Boolean = false, language: String? = null, ads: AdsSettings = AdsSettings()): TvDirectPlayViewModel {
        // newFile reserves a unique path and delete removes the file, so the DataStore starts from
        // its serializer's default value.
        val prefs = ProfilePreferencesRepository(
            DataStoreFactory.create(PreferencesSerializer, scope = scope) { folder.newFile().also { it.delete() } },
            ViewerGrantStore(context),
        )
        // Writes a copy of the preferences with preferredServerLanguage set to language (null
        // unless a test passes one), before the view model can read it.
        runBlocking { prefs.runWithProfileId { it.copy(behavior = it.behavior.copy(preferredServerLanguage = language)) } }
        // The lambda throws if the session manager ever calls it, so premium comes only from
        // applyPremium below.
        val session = UserSessionManager(DataStoreFactory.create(AuthSerializer, scope = scope) { folder.newFile().also { it.delete() } }) { error("no entitlement here") }
        runBlocking { session.applyPremium(premium) }
        // The media id goes into the SavedStateHandle as the string "9", next to the type "anime".
        return TvDirectPlayViewModel(
            ServersRepositoryImpl(api, db.selectedSeasonDao(), ViewerGrantStore(context)),
            XGetterLinkExtractor(Engine.Builder().onCore(arrayOf<Server.Factory>()).onRobot(AndroidRobot.Builder().onContext(context).build()).build()),
            session,
            AppConfigManager(DataStoreFactory.create(AppConfigSerializer, scope = scope) { folder.newFile().also { it.delete() } }, scope)
                .also { runBlocking { it.save(AppConfigData(ads = ads)) } },
            PreferencesRepositoryImpl(prefs),
            PlayerPreferencesRepositoryImpl(DataStoreFactory.create(PlayerPreferencesSerializer, scope = scope) { folder.newFile().also { it.delete() } }),
            SavedStateHandle(mapOf("mediaId" to "9", "mediaType" to "anime")),
        )
    }

    /** Plays [episodeId] and returns the one outcome the screen gets. */
    private fun TvDirectPlayViewModel.outcome(episodeId: Int): TvDirectPlayEvent {
        var event: TvDirectPlayEvent? = null
        // Unconfined starts the collector at once on this thread, so it is already waiting on
        // events before play emits. first() takes one event and ends.
        CoroutineScope(Dispatchers.Unconfined).launch { event = events.first() }
        play(episodeId)
        // Pumps the main looper every 10 ms for up to 10 seconds. If no event arrives, event!!
        // throws.
        val deadline = System.currentTimeMillis() + 10_000
        while (event == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return event!!
    }

    @Test
    fun picksTheFirstServerOfThePreferredLanguageElseTheFirstPlayableOne() {
        // Embeds come last and a premium server is not the free viewer's to pick.
        val first = viewModel().outcome(1) as TvDirectPlayEvent.StreamResolved
        // Episode 1 for a free viewer with no language set: Embed at index 0 goes last, Vip at 1
        // is premium, so English at 2 is the first playable server, and its single video is its
        // link.
        assertEquals(listOf("English", "2", "https://a.example/1.m3u8"), listOf(first.serverName, "${first.serverIndex}", first.videos.single().url))
        // "pt-br" matches the list's "pt-BR", so the language match ignores case here, and Dublado
        // at index 3 beats English at 2.
        val dubbed = viewModel(language = "pt-br").outcome(1) as TvDirectPlayEvent.StreamResolved
        assertEquals("Dublado" to 3, dubbed.serverName to dubbed.serverIndex)
    }

    @Test
    fun premiumServersNeedPremiumAndAdServersAnAdFirst() {
        // Episode 2 lists only a premium server, so a free viewer gets NeedsPremium and no stream.
        assertEquals(TvDirectPlayEvent.NeedsPremium, viewModel().outcome(2))
        assertEquals("Vip", (viewModel(premium = true).outcome(2) as TvDirectPlayEvent.StreamResolved).serverName)

        // With no ad network configured the viewer is told no ad is available.
        assertEquals(TvDirectPlayEvent.Message(com.dorrorio.tv.R.string.tv_ad_unavailable), viewModel().outcome(3))
        val withAds = viewModel(ads = AdsSettings(admobRewardedAdUnitId = "unit-1"))
        assertEquals(TvDirectPlayEvent.NeedsAd, withAds.outcome(3))
        // The second play on the same view model, made after onAdUnlocked, resolves the
        // ad-unlocked server instead of asking for an ad again.
        withAds.onAdUnlocked()
        assertEquals("Sponsored", (withAds.outcome(3) as TvDirectPlayEvent.StreamResolved).serverName)
        // Premium viewers skip the ad.
        assertEquals("Sponsored", (viewModel(premium = true).outcome(3) as TvDirectPlayEvent.StreamResolved).serverName)
    }
}
