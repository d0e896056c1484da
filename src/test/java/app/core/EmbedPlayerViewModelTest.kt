package app.core

import android.app.Application
import android.os.Looper
import androidx.datastore.core.DataStoreFactory
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.lifecycle.SavedStateHandle
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.dorrorio.data.local.AnimePlusDatabase
import com.dorrorio.data.remote.profiles.ContinueWatchingRemote
import com.dorrorio.data.remote.profiles.PlaybackRemote
import com.dorrorio.data.remote.profiles.ViewerProfilesRemote
import com.dorrorio.domain.model.media.MediaType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The embed player for a guest: resumes from the watch history and writes the position back once a seek ends. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EmbedPlayerViewModelTest {
    @get:Rule val folder = TemporaryFolder()
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val db = Room.inMemoryDatabaseBuilder(context, AnimePlusDatabase::class.java).allowMainThreadQueries().build()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val writes = SupervisorJob()
    private val grants = ViewerGrantStore(context)

    @After
    fun tearDown() = db.close()

    @Test
    fun resumesFromHistoryAndSavesWhereTheSeekEnded() {
        val client = ProfileSessionHandler(context, TokenManager(context, PreferenceDataStoreFactory.create { folder.newFile("t.preferences_pb").also { it.delete() } }, grants), grants)
        val coordinator = ProfileProgressCoordinator()
        val playback = PlaybackRepository(PlaybackRemote(client), db, grants, scope, context, PlaybackCompletionPolicy(), coordinator)
        val continueWatching = ContinueWatchingSync(ContinueWatchingRemote(client), db, grants, scope, context, coordinator)
        val history = HistoryRepositoryImpl(db.historyDao(), db, grants, CoroutineScope(Dispatchers.IO + writes), null, continueWatching, Mutex())
        val session = UserSessionManager(DataStoreFactory.create(AuthSerializer, scope = scope) { folder.newFile().also { it.delete() } }) { error("no entitlement here") }
        val profiles = ViewerProfileRepository(ViewerProfilesRemote(client), grants, client.preferences, session, AuthRepositoryImpl(client.service.value), db, playback, continueWatching)
        history.saveHistory(9, 90, 901, 1, 1f, "Show", MediaType.ANIME, null, 60_000, 12_000, 1f, 0)
        runBlocking { writes.children.toList().joinAll() }

        val config = EmbedConfig("https://e.example/901", "Show", "E1", "Embed", null, null, 9, "anime", 901, 90, 1, 1f, null)
        val vm = EmbedPlayerViewModel(history, playback, profiles, SavedStateHandle(mapOf("embed_args" to config)))
        repeat(500) { if (vm.assetLookupRequest.value == null) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }
        assertEquals(12_000L, vm.assetLookupRequest.value)

        vm.onPlaybackProgress(30_000, 60_000, userSeeking = true)
        vm.onPlaybackProgress(30_000, 60_000, userSeeking = false)
        runBlocking { writes.children.toList().joinAll() }
        assertEquals(30_000L, runBlocking { history.findHistory(9, 901, MediaType.ANIME) }!!.playbackPosition)
    }
}
