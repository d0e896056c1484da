/*
 * Shows TvHomeScreen inside TvHomeShell, wired as the app's home route wires it, and drives it
 * with the D-pad, clicks, and direct calls to the host's API and backend. Every screen and shell
 * callback appends a route-like string to opened. While waiting for a text, node also scrolls the
 * first list that supports scroll-to-index toward a match, and on failure back to index 0, so rows
 * that load late can still be found. Tests that need an account call host.signIn before
 * launchHome.
 */
package com.dorrorio.tv.home

import android.os.Looper
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isFocused
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.pressKey
import androidx.compose.ui.test.printToString
import app.core.FakeAndroidKeyStore
import backend.Backend
import com.dorrorio.domain.model.media.MediaType
import com.dorrorio.domain.model.settings.AppConfigData
import com.dorrorio.domain.model.settings.AuthSecuritySettings
import com.dorrorio.domain.model.settings.UiSettings
import com.dorrorio.tv.TvRouteHost
import com.dorrorio.tv.history
import com.dorrorio.tv.playback
import com.dorrorio.tv.navigation.TvDestination
import com.dorrorio.tv.shell.TvHomeShell
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The home route in its shell (the tab bar), with the app's Hilt graph against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h720dp")
class TvHomeRouteTest {
    @get:Rule
    val rule = createEmptyComposeRule()
    private val host = TvRouteHost(Backend().start())
    private val opened = mutableListOf<String>()

    @After
    fun tearDown() {
        host.stop()
    }

    private fun launch(content: @Composable () -> Unit) { host.launch(content) }

    /** As TvApp's home route: the shell's bar, reached from the content by D-pad up, asks home to reset its focus. */
    private fun launchHome() = launch {
        // remember keeps one TvHomeFocusReset across recompositions; the shell's onBarFocused
        // calls its request, and the same instance is passed to the home screen.
        val reset = remember { TvHomeFocusReset() }
        // The shell's destination callback records the route; its other callbacks are no-ops.
        TvHomeShell(TvDestination.HOME, { opened += it.route }, {}, {}, {}, {}, {}, {}, {}, {}, onBarFocused = reset::request) { modifier, content, bar ->
            TvHomeScreen(
                { id, type -> opened += "details/$id/$type" }, { opened += "person/$it" }, { key, _ -> opened += "browse/$key" },
                { id, _ -> opened += "collection/$id" }, { id, type, episode -> opened += "servers/$type/$id/$episode" },
                { opened += "history" }, { opened += "schedule" }, { opened += "login" }, content, bar, modifier, reset,
            )
        }
    }

    private fun node(text: String): SemanticsNodeInteraction {
        val matcher = hasText(text) or hasContentDescription(text)
        try {
            rule.waitUntil(10_000) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                // Rows come in as they load: scroll down to it, else back up for the next try.
                val list = rule.onAllNodes(hasScrollToIndexAction())
                // A found node ends the wait. Otherwise, if a list exists, a successful scroll to
                // the match also ends it. A failed scroll throws inside runCatching, and the list
                // is scrolled back to index 0 with the result forced to false, so the next poll
                // tries again.
                rule.onAllNodes(matcher, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() ||
                    list.fetchSemanticsNodes().isNotEmpty() &&
                    (runCatching { list[0].performScrollToNode(matcher) }.isSuccess || list[0].performScrollToIndex(0).let { false })
            }
        } catch (e: Throwable) {
            throw AssertionError("$text not shown:\n" + rule.onRoot(useUnmergedTree = true).printToString(), e)
        }
        return rule.onAllNodes(matcher, useUnmergedTree = true)[0]
    }

    /** Clicks (or with [key], focuses and presses it on) the clickable that shows [text]. */
    private fun click(text: String, key: Key? = null) {
        node(text)
        val target = rule.onAllNodes((hasText(text) or hasContentDescription(text)) and hasClickAction())[0]
        if (key == null) target.performSemanticsAction(SemanticsActions.OnClick)
        else target.performSemanticsAction(SemanticsActions.RequestFocus).performKeyInput { pressKey(key) }
    }

    /**
     * Keys are sent through the root, and the focused node receives them.
     */
    private fun press(keys: List<Key>) = rule.onRoot().performKeyInput { keys.forEach { pressKey(it) } }

    @Test
    fun theTabBarSwitchesTabsWithTheDpad() {
        launchHome()
        node("Night Harbor")
        // Matches the focused tab whose label contains Home.
        val home = isFocused() and hasText("Home", substring = true)
        rule.onNode(home).assertExists()
        // Down into the feed, up to the bar again (home back at its hero), then right to Search and select it.
        press(listOf(Key.DirectionDown))
        // Down moves focus from the tab bar to the hero's Watch now button.
        rule.onNode(isFocused() and hasText("Watch now")).assertExists()
        press(listOf(Key.DirectionUp))
        // Up returns focus to the Home tab, and onBarFocused asks home to reset its focus.
        rule.onNode(home).assertExists()
        press(listOf(Key.DirectionRight, Key.DirectionCenter))
        // Only the Search selection navigated; the Down and Up presses recorded nothing.
        assertEquals(listOf("search"), opened)
    }

    @Test
    fun feedRowsOpenTheirRoutes() {
        launchHome()
        node("Trending")
        click("Paper Comets")
        click("Harbor Stories")
        click("Lia Moreno")
        // The expected order matches the click order: a trending title, then a collection, then a
        // person.
        assertEquals(listOf("details/2/movie", "collection/1", "person/1"), opened)
    }

    @Test
    fun featuredFavouriteReachesTheAccount() {
        host.signIn()
        launchHome()
        click("Favorites")
        // Success is read from the server through the host's API, not from the screen.
        rule.waitUntil(10_000) { runBlocking { host.api.getMovieDetails(1).userData?.favorite == true } }
    }

    @Test
    fun continueWatchingMergesLocalAndCloudAndRemoves() = runBlocking {
        host.signIn()
        launchHome()
        node("Trending")
        FakeAndroidKeyStore.install()
        // Selects the first profile that the server lists.
        val profile = host.profiles.loadProfiles().data.first().id
        host.profiles.selectProfile(profile, null)
        // With home open, progress saved as the player saves it (the cloud list has it once synced) and one kept only here.
        val key = host.playback.openPlayback(MediaType.MOVIE, 2, null, "req-1").owner
        host.playback.savePosition(key, 120_000, 600_000, true)
        // Waits until some backend profile holds a positive position, meaning the saved progress
        // reached the server.
        rule.waitUntil(10_000) { host.backend.profiles.values.any { p -> p.progress.values.any { it.position > 0 } } }
        // This entry is saved only in local history: 60_000 of 600_000 gives "10% watched".
        host.history.saveHistory(1, null, null, null, null, "Night Harbor", MediaType.MOVIE, null, 600_000, 60_000, 1f, 0)
        node("10% watched")
        node("20% watched")
        click("Night Harbor")
        // Opening a continue-watching movie goes to its servers route with a null episode.
        assertTrue("servers/movie/1/null" in opened)
        click("Paper Comets", Key.Menu)
        click("Remove")
        rule.waitUntil(10_000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // Removing the card takes its 20% label off the screen.
            rule.onAllNodes(hasText("20% watched"), useUnmergedTree = true).fetchSemanticsNodes().isEmpty()
        }
        // The removal also clears the progress on the server for every profile.
        rule.waitUntil(10_000) { host.backend.profiles.values.all { it.progress.isEmpty() } }
    }

    @Test
    fun bannerOpensItsLinkAsQrAndTheScheduleCardOpensTheSchedule() {
        runBlocking {
            // Enables the custom banner with an image served by the backend and an outside link,
            // before the home screen launches.
            host.config.save(AppConfigData(
                authSecurity = AuthSecuritySettings(rootDetectionEnabled = false),
                ui = UiSettings(enableCustomBanner = true, customBannerImage = host.backend.baseUrl + "media/banner.png", customBannerImageLink = "https://example.com/offer"),
            ))
        }
        launchHome()
        click("Episode release dates")
        // The schedule card records "schedule".
        assertEquals(listOf("schedule"), opened)
        // The banner is the one clickable without a label (its image has none).
        rule.onNode(hasClickAction() and !hasText("", substring = true) and !hasContentDescription("", substring = true)).performSemanticsAction(SemanticsActions.OnClick)
        // Clicking the banner shows its link as a QR code with this prompt, rather than opening
        // the link.
        node("Scan the code to open the link on your phone")
    }
}
