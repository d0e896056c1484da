package com.dorrorio.tv.search

import android.app.Application
import android.os.Looper
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.datastore.core.DataStoreFactory
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.test.core.app.ApplicationProvider
import app.core.AppConfigManager
import app.core.AppConfigSerializer
import app.core.ProfileSessionHandler
import app.core.SearchHistoryManager
import app.core.SearchRepositoryImpl
import app.core.TokenManager
import app.core.ViewerGrantStore
import backend.Backend
import com.dorrorio.tv.R
import com.dorrorio.tv.ui.theme.TvTheme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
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

/** The search screen with its view model over the app's API client, typing on the on-screen keyboard. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TvSearchScreenTest {
    @get:Rule
    val rule = createComposeRule()

    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val server = Backend().start()

    @After
    fun tearDown() = server.stop()

    @Test
    fun typedQueryShowsItsResults() {
        val dir = Files.createTempDirectory("search").toFile()
        val grants = ViewerGrantStore(context)
        val tokens = TokenManager(context, PreferenceDataStoreFactory.create { File(dir, "auth.preferences_pb") }, grants)
        val config = AppConfigManager(DataStoreFactory.create(AppConfigSerializer) { File(dir, "config.pb") },
            CoroutineScope(SupervisorJob() + Dispatchers.IO))
        System.setProperty("playcine.api.base", server.baseUrl)
        val api = ProfileSessionHandler(context, tokens, grants).service.value
        val viewModel = TvSearchViewModel(
            SearchRepositoryImpl(api),
            SearchHistoryManager(PreferenceDataStoreFactory.create { File(dir, "search.preferences_pb") }, grants),
            config,
        )
        rule.setContent {
            TvTheme {
                TvSearchScreen({ _, _ -> }, { _, _ -> }, FocusRequester(), FocusRequester(), viewModel = viewModel)
            }
        }
        rule.onNodeWithText(context.getString(R.string.tv_search_prompt)).assertExists()
        "SKY".forEach { rule.onNodeWithText(it.toString()).performSemanticsAction(SemanticsActions.OnClick) }
        rule.onNodeWithText("SKY").assertExists()
        rule.waitUntil(10_000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            rule.onAllNodes(hasText("Sky Forge") or hasContentDescription("Sky Forge")).fetchSemanticsNodes().isNotEmpty()
        }
    }
}
