package com.dorrorio.tv.mylist

import android.app.Application
import android.os.Looper
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.datastore.core.DataStoreFactory
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.test.core.app.ApplicationProvider
import app.core.AppConfigManager
import app.core.AppConfigSerializer
import app.core.ProfileSessionHandler
import app.core.MediaRepositoryImpl
import app.core.TokenManager
import app.core.ViewerGrantStore
import backend.Backend
import com.dorrorio.tv.ui.theme.TvTheme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.nio.file.Files
import java.time.Duration

/** My List hosted with its view model: the favourites tab under the "All" filter lists every type. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TvMyListScreenTest {
    @get:Rule
    val rule = createComposeRule()

    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val server = Backend().start()

    @After
    fun tearDown() = server.stop()

    @Test
    fun favouritesOfEveryTypeShowUnderAll() = runBlocking {
        val dir = Files.createTempDirectory("mylist").toFile()
        val grants = ViewerGrantStore(context)
        val tokens = TokenManager(context, PreferenceDataStoreFactory.create { File(dir, "auth.preferences_pb") }, grants)
        val config = AppConfigManager(DataStoreFactory.create(AppConfigSerializer) { File(dir, "config.pb") },
            CoroutineScope(SupervisorJob() + Dispatchers.IO))
        System.setProperty("playcine.api.base", server.baseUrl)
        val api = ProfileSessionHandler(context, tokens, grants).service.value
        val login = api.register("Ana Lima", "ana@example.com", "secret1").let {
            api.login("ana@example.com", "secret1", false)
        }
        tokens.saveTokens(login)
        val media = MediaRepositoryImpl(api)
        media.addFavorite(1, "movie")
        media.addFavorite(4, "anime")
        val viewModel = TvMyListViewModel(media, config, tokens)
        rule.setContent {
            TvTheme { TvMyListScreen({ _, _ -> }, {}, FocusRequester(), FocusRequester(), model = viewModel) }
        }
        rule.waitUntil(10_000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            listOf("Night Harbor", "Sky Forge").all {
                rule.onAllNodes(hasText(it) or hasContentDescription(it)).fetchSemanticsNodes().isNotEmpty()
            }
        }
    }
}
