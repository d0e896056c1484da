/*
 * Drives the search route under Robolectric through its on-screen keyboard against a local
 * backend. The tests cover the typing wait before a search, recent searches kept per viewer, the
 * genre grid, and how the history store trims itself. Each UI test calls launch first. launch
 * saves app settings, then composes TvSearchScreen with a Hilt view model, which it keeps in model
 * so tests can read the loading flag and call clearQuery or clearHistory directly. The main looper
 * is paused, so time moves only when a test idles it, which is why waits that depend on the typing
 * timer advance it inside waitUntil.
 */
package com.dorrorio.tv.search

import android.os.Looper
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import app.core.FakeAndroidKeyStore
import app.core.SearchHistoryManager
import backend.Backend
import com.dorrorio.domain.model.settings.AppConfigData
import com.dorrorio.domain.model.settings.AuthSecuritySettings
import com.dorrorio.domain.model.settings.FeaturesSettings
import com.dorrorio.tv.TvRouteHost
import com.playcine.smart.R
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.nio.file.Files
import java.time.Duration

/** The search route's screen with the app's Hilt component, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class TvSearchScreenTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    /**
     * The backend starts while the test instance is constructed, so each test gets its own server
     * and host.
     */
    private val host = TvRouteHost(Backend().start())
    /**
     * Collects every open callback as a pair: an id with either a media type or a genre name, so 4
     * to "anime" and 4 to "Adventure" land in the same list.
     */
    private val opened = mutableListOf<Pair<Int, String>>()
    private lateinit var model: TvSearchViewModel

    // The token store is a process-wide DataStore: signed-in tokens would outlast this test.
    @After
    fun tearDown() = host.stop()

    /**
     * Settings are saved before the composition starts, so the cached values already have both the
     * genres and the history features on.
     */
    private fun launch() {
        // The settings the startup gate caches, with the search history and genres panel on.
        runBlocking {
            host.config.save(AppConfigData(
                features = FeaturesSettings(searchGenresEnabled = true, searchHistoryEnabled = true),
                authSecurity = AuthSecuritySettings(rootDetectionEnabled = false),
            ))
        }
        // model is assigned during the first composition, so tests touch it only after launch has
        // returned.
        host.launch {
            TvSearchScreen(
                { id, type -> opened += id to type }, { id, name -> opened += id to name }, FocusRequester(), FocusRequester(),
                viewModel = hiltViewModel<TvSearchViewModel>().also { model = it },
            )
        }
    }

    /**
     * Types by clicking the key whose text is each character, one click per character, so every
     * character needs a visible key with exactly that label.
     */
    private fun type(text: String) = text.forEach { rule.onNodeWithText(it.toString()).performSemanticsAction(SemanticsActions.OnClick) }
    /**
     * Moves the paused main looper's clock forward, running delayed tasks such as the search
     * timer.
     */
    private fun advance(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    /**
     * True when any node has the text as its text or content description; fetching all nodes
     * returns an empty list on no match instead of failing like onNode.
     */
    private fun shown(text: String) = rule.onAllNodes(hasText(text) or hasContentDescription(text)).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun typedQuerySearchesOnceTheKeyboardRestsFor450ms() {
        launch()
        type("S")
        assertTrue(shown(host.app.getString(com.dorrorio.tv.R.string.tv_search_prompt)))
        type("K")
        advance(400)
        // A further key restarts the wait: nothing is searched until 450 ms after the last one.
        type("Y")
        // Timing trace: K lands at t and advance(400) reaches t+400; Y restarts the wait, 449 ms
        // later nothing is loading, and 1 ms more reaches exactly 450.
        advance(449)
        assertFalse(model.isLoading.value)
        advance(1)
        assertTrue(model.isLoading.value)
        // waitUntil only polls, so each round advances 50 ms to let the search's main-thread work
        // run until the result title shows.
        rule.waitUntil(10_000) { advance(50); shown("Sky Forge") }

        // Appending ZZ changes the query to SKYZZ, and its search ends in the no-results message.
        type("ZZ")
        rule.waitUntil(10_000) { advance(50); shown(host.app.getString(R.string.no_results)) }
    }

    @Test
    fun recentSearchesArePerViewerReusableAndCleared() {
        launch()
        val recent = host.app.getString(R.string.recent_searches)
        type("SKY")
        rule.waitUntil(10_000) { advance(50); shown("Sky Forge") }
        // Opening a result records the query, here for the guest.
        rule.onNodeWithText("Sky Forge").performSemanticsAction(SemanticsActions.OnClick)
        // The first callback received the result's id 4 and its media type.
        assertEquals(listOf(4 to "anime"), opened)
        rule.waitUntil(10_000) { shown(recent) }

        // A signed-in viewer profile has a history of its own; back as the guest, the guest's returns.
        FakeAndroidKeyStore.install()
        host.signIn()
        // Selects the first loaded profile, with null as the second argument, which switches the
        // viewer and hides the guest's history.
        runBlocking { host.profiles.selectProfile(host.profiles.loadProfiles().data.first().id, null) }
        rule.waitUntil(10_000) { !shown(recent) }
        // Clearing the grants returns to the guest viewer.
        host.grants.clear()
        rule.waitUntil(10_000) { shown(recent) }

        // A recent search runs again at once, without the typing wait.
        model.clearQuery()
        // Clearing the query removes the results, so the next step shows the results came back
        // from the history entry.
        rule.waitUntil(10_000) { !shown("Sky Forge") }
        // A recent entry's text is the stored query itself.
        rule.onNodeWithText("SKY").performSemanticsAction(SemanticsActions.OnClick)
        rule.waitUntil(10_000) { shown("Sky Forge") }

        // Clearing empties the whole list, so the recent searches heading disappears.
        model.clearHistory()
        rule.waitUntil(10_000) { !shown(recent) }
    }

    @Test
    fun genreGridFromTheFiltersOpensAGenre() {
        launch()
        // The genre panel appears because launch turned on searchGenresEnabled, and a genre click
        // reaches the second callback as 4 to Adventure.
        rule.waitUntil(10_000) { shown("Adventure") }
        rule.onNodeWithText("Adventure").performSemanticsAction(SemanticsActions.OnClick)
        assertEquals(listOf(4 to "Adventure"), opened)
    }

    @Test
    fun historyKeepsTheTenNewestWithoutRepeats() = runBlocking {
        // A new temp directory each run means the store starts empty.
        val store = PreferenceDataStoreFactory.create { File(Files.createTempDirectory("search").toFile(), "search.preferences_pb") }
        val history = SearchHistoryManager(store, host.grants)
        // Worked trace: after eleven adds, re-adding query 5 moves it to the front instead of
        // repeating it, and the list is cut to ten, which drops query 1.
        for (n in 1..11) history.add("query $n")
        history.add("query 5")
        assertEquals(listOf("query 5", "query 11", "query 10", "query 9", "query 8", "query 7", "query 6", "query 4", "query 3", "query 2"),
            history.history.first())
    }
}
