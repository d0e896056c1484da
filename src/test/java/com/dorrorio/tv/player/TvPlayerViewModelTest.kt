package com.dorrorio.tv.player

import android.app.Activity
import android.app.Application
import android.os.Looper
import androidx.datastore.core.DataStoreFactory
import androidx.lifecycle.SavedStateHandle
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.core.AuthSerializer
import app.core.ContinueWatchingRepository
import app.core.HistoryRepositoryImpl
import app.core.PlaybackCompletionPolicy
import app.core.PlaybackRepository
import app.core.PlayerPreferencesRepositoryImpl
import app.core.PlayerPreferencesSerializer
import app.core.PreferencesRepositoryImpl
import app.core.PreferencesSerializer
import app.core.ProfilePreferencesRepository
import app.core.ProfileProgressCoordinator
import app.core.ServersRepositoryImpl
import app.core.StreamApi
import app.core.UserSessionManager
import app.core.ViewerGrantStore
import app.core.XGetterLinkExtractor
import com.dorrorio.data.local.AnimePlusDatabase
import com.dorrorio.data.local.entity.ProgressRemovalEntity
import com.dorrorio.data.remote.profiles.PlaybackApi
import com.dorrorio.data.remote.profiles.PlaybackRemote
import com.dorrorio.domain.model.media.MediaType
import com.dorrorio.domain.model.profile.ViewerSession
import com.dravolix.xgetter.models.Server
import com.dravolix.xgetter.models.builder.Engine
import com.dravolix.xgetter.robot.AndroidRobot
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.File
import java.net.InetSocketAddress
import java.nio.ByteBuffer
import java.nio.ByteOrder

/** The native player: resume from and save to the watch history, and the next episode handed back to the caller. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TvPlayerViewModelTest {
    @get:Rule val folder = TemporaryFolder()
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val db = Room.inMemoryDatabaseBuilder(context, AnimePlusDatabase::class.java).allowMainThreadQueries().build()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val writes = SupervisorJob()
    private val history = HistoryRepositoryImpl(
        db.historyDao(), db, ViewerGrantStore(context), CoroutineScope(Dispatchers.IO + writes), null,
        object : ContinueWatchingRepository {
            override suspend fun refreshCache(session: ViewerSession) = Unit
            override suspend fun flushRemovals() = true
            override suspend fun enqueueRemovals(removals: List<ProgressRemovalEntity>) = Unit
        },
        Mutex(),
    )

    // Episode 902 only has an embed server, which the native player cannot play.
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/episodes/anime/902/details") { ex ->
            val body = """{"id":902,"media_name":"Show","season_id":90,"availability_state":"released",
                "videos":[{"server":"Embed","link":"https://e.example/902","source_type":"embed","access_type":"free"}]}""".toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.write(body)
            ex.close()
        }
        start()
    }
    private val retrofit = Retrofit.Builder().baseUrl("http://127.0.0.1:${server.address.port}/")
        .addConverterFactory(GsonConverterFactory.create()).build()

    @After
    fun tearDown() {
        server.stop(0)
        db.close()
    }

    /** A minute of silence as a 16-bit mono WAV file. */
    private fun silence(): File {
        val pcm = 8_000 * 2 * 60
        val wav = ByteBuffer.allocate(44 + pcm).order(ByteOrder.LITTLE_ENDIAN)
        wav.put("RIFF".toByteArray()).putInt(36 + pcm).put("WAVEfmt ".toByteArray()).putInt(16).putShort(1).putShort(1)
            .putInt(8_000).putInt(16_000).putShort(2).putShort(16).put("data".toByteArray()).putInt(pcm)
        return folder.newFile("silence.wav").apply { writeBytes(wav.array()) }
    }

    private fun viewModel(): TvPlayerViewModel {
        val args = TvPlayerArgs(
            "Show", "E1", "anime", 9, 901, "Local", 0,
            listOf(TvPlayerSource("720p", silence().toURI().toString(), emptyMap())), 0, 902, 90, 1, 1f,
        )
        val store = ViewerGrantStore(context)
        return TvPlayerViewModel(
            context,
            ServersRepositoryImpl(retrofit.create(StreamApi::class.java), db.selectedSeasonDao(), store),
            history,
            PlaybackRepository(PlaybackRemote(retrofit.create(PlaybackApi::class.java)), db, store, scope, context, PlaybackCompletionPolicy(), ProfileProgressCoordinator()),
            XGetterLinkExtractor(Engine.Builder().onCore(arrayOf<Server.Factory>()).onRobot(AndroidRobot.Builder().onContext(context).build()).build()),
            UserSessionManager(DataStoreFactory.create(AuthSerializer, scope = scope) { folder.newFile().also { it.delete() } }) { error("no entitlement here") },
            PlayerPreferencesRepositoryImpl(DataStoreFactory.create(PlayerPreferencesSerializer, scope = scope) { folder.newFile().also { it.delete() } }),
            PreferencesRepositoryImpl(ProfilePreferencesRepository(DataStoreFactory.create(PreferencesSerializer, scope = scope) { folder.newFile().also { it.delete() } }, store)),
            SavedStateHandle(mapOf(EXTRA_PLAYER_ARGS to args)),
        )
    }

    private fun idleUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(condition())
    }

    @Test
    fun resumesFromTheSavedPositionAndSavesTheNewOneToRoom() {
        history.saveHistory(9, 90, 901, 1, 1f, "Show", MediaType.ANIME, null, 60_000, 12_000, 1f, 0)
        runBlocking { writes.children.toList().joinAll() }

        val player = viewModel()
        idleUntil { player.player.duration > 0 && player.player.currentPosition >= 12_000 }
        player.seekTo(25_000)
        player.savePosition()
        runBlocking { writes.children.toList().joinAll() }
        assertEquals(25_000L, runBlocking { history.findHistory(9, 901, MediaType.ANIME) }!!.playbackPosition)
    }

    @Test
    fun aNextEpisodeItCannotPlayIsHandedBackToItsServersScreen() {
        val player = viewModel()
        var event: TvPlayerEvent? = null
        CoroutineScope(Dispatchers.Unconfined).launch { event = player.events.first() }
        idleUntil { player.nextEpisodeId.value == 902 }
        player.playNextNow()
        idleUntil { event != null }
        assertEquals(TvPlayerEvent.NeedsSourceScreen(902), event)

        val activity = Robolectric.buildActivity(TvPlayerActivity::class.java).get()
        activity.finishWithNextEpisode(902)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(902, shadowOf(activity).resultIntent.getIntExtra("tv_player_next_episode_id", 0))
    }
}
