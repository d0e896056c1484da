// Not compiled yet (Maven compiles src/test/java only): move it to src/test/java/com/dorrorio/tv/media once
// TvMediaDetailsScreenKt.kt joins the media ready list (it waits for watch/commerce: tvPlayerIntent, episodeLine,
// rememberTvAdUnlock, TvDirectPlayViewModel, TvEmbedPlayerActivity). Passed locally against stand-ins of those.
package com.dorrorio.tv.media

import android.app.Application
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.datastore.core.DataStoreFactory
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.lifecycle.SavedStateHandle
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.core.AppConfigManager
import app.core.AppConfigSerializer
import app.core.AuthSerializer
import app.core.EpisodesSortPreference
import app.core.MediaRepositoryImpl
import app.core.PlayerPreferencesRepositoryImpl
import app.core.PlayerPreferencesSerializer
import app.core.PreferencesRepositoryImpl
import app.core.PreferencesSerializer
import app.core.ProfilePreferencesRepository
import app.core.ServersRepositoryImpl
import app.core.StreamApi
import app.core.TokenManager
import app.core.UserSessionManager
import app.core.ViewerGrantStore
import app.core.XGetterLinkExtractor
import backend.Backend
import com.dorrorio.data.local.AnimePlusDatabase
import com.dorrorio.domain.model.auth.Login
import com.dorrorio.tv.play.TvDirectPlayViewModel
import com.dorrorio.tv.ui.theme.TvTheme
import com.dravolix.xgetter.models.builder.Engine
import com.google.gson.JsonParser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.io.File
import java.nio.file.Files

/** The details screen with its real view models, signed in against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TvMediaDetailsScreenTest {
    @get:Rule
    val rule = createComposeRule()

    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val dir = Files.createTempDirectory("screen").toFile()
    private val db = Room.inMemoryDatabaseBuilder(context, AnimePlusDatabase::class.java).build()
    private val server = Backend().start()
    private val grants = ViewerGrantStore(context)
    private val tokens = TokenManager(context, PreferenceDataStoreFactory.create { File(dir, "tokens.preferences_pb") }, grants)
    private val api = Retrofit.Builder().baseUrl(server.baseUrl)
        .client(OkHttpClient.Builder().addInterceptor { chain ->
            val request = chain.request().newBuilder().header("X-Device-ID", "tv-1")
            tokens.getLogin().accessToken?.let { request.header("Authorization", "Bearer $it") }
            chain.proceed(request.build())
        }.build())
        .addConverterFactory(ScalarsConverterFactory.create()).addConverterFactory(GsonConverterFactory.create())
        .build().create(StreamApi::class.java)
    private val prefs = ProfilePreferencesRepository(DataStoreFactory.create(PreferencesSerializer) { File(dir, "app.pb") }, grants)
    private val session = UserSessionManager(DataStoreFactory.create(AuthSerializer) { File(dir, "auth.pb") }) { error("no entitlement here") }

    @After
    fun tearDown() {
        server.stop()
        db.close()
    }

    private fun signIn() {
        val http = OkHttpClient()
        fun post(path: String, vararg f: Pair<String, String>) = http.newCall(
            Request.Builder().url(server.baseUrl + path).header("X-Device-ID", "tv-1")
                .post(FormBody.Builder().apply { f.forEach { add(it.first, it.second) } }.build()).build(),
        ).execute().use { JsonParser.parseString(it.body!!.string()).asJsonObject }
        post("register", "name" to "Ana Lima", "email" to "ana@example.com", "password" to "secret1")
        val login = post("login", "login" to "ana@example.com", "password" to "secret1", "device_recovery" to "false")
        runBlocking {
            tokens.saveTokens(Login(login["access_token"].asString, login["refresh_token"].asString))
            tokens.refreshCache()
        }
    }

    @OptIn(ExperimentalTestApi::class)
    @Test
    fun showsTheTitleAndMarksAnEpisodeWatchedFromItsDialog() {
        signIn()
        val args = SavedStateHandle(mapOf("mediaId" to "4", "mediaType" to "anime"))
        val servers = ServersRepositoryImpl(api, db.selectedSeasonDao(), grants)
        val viewModel = TvMediaDetailsViewModel(
            MediaRepositoryImpl(api), servers, EpisodesSortPreference(prefs), tokens, session,
            PreferencesRepositoryImpl(prefs), grants, args,
        )
        val directPlay = TvDirectPlayViewModel(
            servers, XGetterLinkExtractor(Engine.Builder().build()), session,
            AppConfigManager(DataStoreFactory.create(AppConfigSerializer) { File(dir, "config.pb") }, CoroutineScope(Dispatchers.IO)),
            PreferencesRepositoryImpl(prefs),
            PlayerPreferencesRepositoryImpl(DataStoreFactory.create(PlayerPreferencesSerializer) { File(dir, "player.pb") }),
            args,
        )
        rule.setContent {
            TvTheme {
                TvMediaDetailsScreen(
                    onPlay = { _, _, _ -> }, onLogin = {}, onUpgrade = {}, onMediaClick = { _, _ -> }, onPersonClick = {},
                    onGenreClick = { _, _, _ -> }, onNetworkClick = { _, _ -> }, onCollectionClick = { _, _ -> },
                    viewModel = viewModel, directPlayViewModel = directPlay,
                )
            }
        }
        rule.waitUntilAtLeastOneExists(hasTestTag("tv_episode_card_403"), 10_000)
        rule.onNodeWithText("Sky Forge").assertExists()
        // Episodes come newest first (the stored sort defaults to DESC).

        rule.onNodeWithTag("tv_episode_card_403").performSemanticsAction(SemanticsActions.OnClick)
        rule.onNodeWithTag("tv_episode_watched").performSemanticsAction(SemanticsActions.OnClick)
        rule.waitUntilAtLeastOneExists(hasTestTag("tv_episode_watched") and hasText(context.getString(com.playcine.smart.R.string.watched)), 10_000)
        val episodes = (viewModel.uiState.value as TvMediaDetailsUiState.Success).episodes as TvEpisodesState.Success
        assertEquals(true, episodes.items.first { it.id == 403 }.isWatched)
    }
}
