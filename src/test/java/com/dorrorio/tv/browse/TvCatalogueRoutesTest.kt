/*
 * Opens the browse, collection, library, history, schedule and person screens in TvRouteHost
 * against a local Backend and drives them as a remote-control user would. node polls until some
 * node carries the text or content description, running the Robolectric main looper on each round,
 * and dumps the whole tree if it times out. click waits through node, then acts on the first
 * clickable with that label: it either clicks it or focuses it and presses a key. gone waits for a
 * label to disappear. Screen callbacks append route-like strings to opened, and the tests compare
 * that list with the navigation they expect.
 */
package com.dorrorio.tv.browse

import android.os.Looper
import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isFocused
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.pressKey
import androidx.compose.ui.test.printToString
import backend.Backend
import com.dorrorio.domain.model.media.MediaType
import com.dorrorio.domain.model.settings.AppConfigData
import com.dorrorio.domain.model.settings.AuthSecuritySettings
import com.dorrorio.domain.model.settings.ContentSettings
import com.dorrorio.tv.TvRouteHost
import com.dorrorio.tv.launchRoute
import com.dorrorio.tv.history
import com.dorrorio.tv.history.TvHistoryScreen
import com.dorrorio.tv.library.TvLibraryScreen
import com.dorrorio.tv.navigation.TvRoutes
import com.dorrorio.tv.person.TvPersonScreen
import com.dorrorio.tv.schedule.TvWeeklyScheduleScreen
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration
import java.time.LocalDate
import java.time.format.TextStyle
import java.util.Locale

/** The browse, library, history, schedule and person routes with the app's Hilt graph against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h720dp")
class TvCatalogueRoutesTest {
    /**
     * An empty rule sets no content of its own; host.launch supplies the screen, and the rule only
     * finds nodes and acts on them.
     */
    @get:Rule
    val rule = createEmptyComposeRule()
    /**
     * The host owns this backend, and tearDown stops both.
     */
    private val host = TvRouteHost(Backend().start())
    /**
     * Assertions compare the whole list, so any extra navigation, such as a menu press that also
     * opened a title, fails the test.
     */
    private val opened = mutableListOf<String>()

    @After
    fun tearDown() {
        host.stop()
    }

    private fun launch(content: @Composable () -> Unit) { host.launch(content) }

    private fun node(text: String): SemanticsNodeInteraction {
        val matcher = hasText(text) or hasContentDescription(text)
        try {
            rule.waitUntil(10_000) {
                // idleFor runs the main-looper tasks queued up to 100 ms ahead on each poll, so
                // delayed work such as loading and debounced updates can finish while the test
                // waits.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                rule.onAllNodes(matcher, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()
            }
        } catch (e: Throwable) {
            // The failure carries the full unmerged tree, which shows what was on screen instead
            // of the missing text.
            throw AssertionError("$text not shown:\n" + rule.onRoot(useUnmergedTree = true).printToString(), e)
        }
        // Several nodes can carry the same text; the first in tree order is returned.
        return rule.onAllNodes(matcher, useUnmergedTree = true)[0]
    }

    /** Clicks (or with [key], focuses and presses it on) the clickable that shows [text]. */
    private fun click(text: String, key: Key? = null) {
        node(text)
        // node searches the unmerged tree, but the click target is looked up in the default merged
        // tree together with hasClickAction, because the clickable parent holds the merged label.
        val target = rule.onAllNodes((hasText(text) or hasContentDescription(text)) and hasClickAction())[0]
        // Key presses go to the focused node, so the target is focused with RequestFocus before
        // the key is sent.
        if (key == null) target.performSemanticsAction(SemanticsActions.OnClick)
        else target.performSemanticsAction(SemanticsActions.RequestFocus).performKeyInput { pressKey(key) }
    }

    /**
     * Polls the same way as node, but waits until no node carries the text.
     */
    private fun gone(text: String) = rule.waitUntil(10_000) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        rule.onAllNodes(hasText(text) or hasContentDescription(text), useUnmergedTree = true).fetchSemanticsNodes().isEmpty()
    }

    @Test
    fun genreFromSearchBrowsesItsMoviesAndCollectionsPageTheirTitles() {
        // The search screen opens a genre with the type "movie".
        host.launchRoute(TvRoutes.browseGenre(3, "movie", "Mystery"), TvRoutes.BROWSE_GENRE) {
            // The screen's media callback records details/<id>/<type>; the other routes in this
            // class record their callbacks the same way.
            TvBrowseScreen(onMediaClick = { id, type -> opened += "details/$id/$type" })
        }
        node("Mystery")
        // Menu on a card whose long action keeps the focus there leaves the next press to open it.
        click("Night Harbor", Key.Menu)
        // After the Menu press, the centre key is what opens the card; the list holds exactly one
        // entry, so the Menu press itself opened nothing.
        click("Night Harbor", Key.DirectionCenter)
        assertEquals(listOf("details/1/movie"), opened)
        // The Lantern Keepers is a mystery too, but a series.
        gone("The Lantern Keepers")
    }

    @Test
    fun collectionRouteShowsItsTitles() {
        host.launchRoute(TvRoutes.collection(1, "Harbor Stories"), TvRoutes.COLLECTION) { TvBrowseScreen(onMediaClick = { _, _ -> }) }
        node("Harbor Stories")
        node("Night Harbor")
        node("The Lantern Keepers")
    }

    @Test
    fun libraryListsATypeAndItsNetworksTab() {
        // The config is saved before the screen launches, so the library reads it with the
        // Networks tab enabled from the start.
        runBlocking { host.config.save(AppConfigData(authSecurity = AuthSecuritySettings(rootDetectionEnabled = false), content = ContentSettings(networksEnabled = true))) }
        launch {
            TvLibraryScreen({ id, type -> opened += "details/$id/$type" }, { id, title -> opened += "network/$id/$title" }, FocusRequester(), FocusRequester())
        }
        // Quiet Orbit shows on the default listing while Sky Forge never appears there.
        node("Quiet Orbit")
        gone("Sky Forge")
        click("Networks")
        click("Harbor TV")
        // Clicking a network records its id and title as network/<id>/<title>.
        assertEquals(listOf("network/1/Harbor TV"), opened)
    }

    @Test
    fun historyGridOpensItsMenuRemovesAndClears() {
        val history = host.history
        // Two local history entries are saved for titles 1 and 2, both movies, so the grid has one
        // card to remove and one to open.
        history.saveHistory(1, null, null, null, null, "Night Harbor", MediaType.MOVIE, null, 600_000, 60_000, 1f, 0)
        history.saveHistory(2, null, null, null, null, "Paper Comets", MediaType.MOVIE, null, 600_000, 90_000, 1f, 0)
        launch { TvHistoryScreen({ id, type -> opened += "details/$id/$type" }, { id, type, ep -> opened += "servers/$type/$id/$ep" }) }
        click("Paper Comets")
        // Menu on the Night Harbor card opens its menu, and Remove then deletes only that entry.
        click("Night Harbor", Key.Menu)
        click("Remove")
        gone("Night Harbor")
        click("Clear all")
        // The second Clear all is the last clickable with that label in the tree; clicking it
        // clears the grid, which then shows the empty text.
        rule.onAllNodes(hasText("Clear all") and hasClickAction()).onLast().performSemanticsAction(SemanticsActions.OnClick)
        node("Nothing here yet")
        // Only the Paper Comets click navigated: a history card opens its servers route with a
        // null episode, and the menu, Remove and Clear all add nothing.
        assertEquals(listOf("servers/movie/2/null"), opened)
    }

    @Test
    fun scheduleOpensOnTodayAndListsEachDay() {
        launch { TvWeeklyScheduleScreen(onNavigate = { id, type -> opened += "details/$id/$type" }) }
        // Today's weekday name in the default locale is the label that the focused day tab must
        // show.
        val today = LocalDate.now().dayOfWeek.getDisplayName(TextStyle.FULL, Locale.getDefault())
        rule.waitUntil(10_000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // The wait only ends once a focused node shows today's name, which proves the schedule
            // opens focused on today.
            rule.onAllNodes(isFocused() and hasText(today)).fetchSemanticsNodes().isNotEmpty()
        }
        click("Monday")
        click("The Lantern Keepers")
        // Monday's list holds The Lantern Keepers, which opens as id 3 with the type string
        // "serie".
        assertEquals(listOf("details/3/serie"), opened)
    }

    @Test
    fun personPageShowsHeaderAndFilmography() {
        // The person route is opened for id 1, and its header, biography and filmography come from
        // the backend.
        host.launchRoute(TvRoutes.person(1), TvRoutes.PERSON) { TvPersonScreen(onOpenMedia = { id, type -> opened += "details/$id/$type" }) }
        node("Lia Moreno")
        node("Director of quiet mysteries set by the sea.")
        click("Night Harbor")
        assertEquals(listOf("details/1/movie"), opened)
    }
}
