/*
 * Drives TvMyListScreen inside a TvRouteHost backed by a freshly started Backend, using a Compose
 * rule that only finds and drives what the host launches. Each test launches the screen with no-op
 * or counting callbacks, waits through shown() for texts to appear, and clicks through semantics
 * actions rather than focus moves. The first test follows the signed-out prompt, then signs in and
 * adds favourites while the screen is already up. The second seeds a favourite and a watch type
 * before launch and moves the title to another list from the card's menu.
 */
package com.dorrorio.tv.mylist

import android.os.Looper
import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.pressKey
import androidx.compose.ui.input.key.Key
import backend.Backend
import com.dorrorio.tv.TvRouteHost
import com.dorrorio.tv.media
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** My List on its route: signed out it asks for a sign-in; signed in, the favourites tab under "All" lists every type. */
@RunWith(RobolectricTestRunner::class)
class TvMyListScreenTest {
    /**
     * The empty rule starts no activity of its own: host.launch sets the content, and the rule
     * only queries the nodes that result.
     */
    @get:Rule
    val rule = createEmptyComposeRule()
    /**
     * JUnit builds a new test-class instance per test, so each test gets its own started Backend,
     * and tearDown stops it.
     */
    private val host = TvRouteHost(Backend().start())

    @After
    fun tearDown() {
        host.stop()
    }

    private fun launch(content: @Composable () -> Unit) { host.launch(content) }

    /**
     * Polls for up to 10 seconds. Each poll advances the main looper by 100 ms so that posted and
     * delayed work runs, and passes only once every text is found as text or content description.
     */
    private fun shown(vararg texts: String) = rule.waitUntil(10_000) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // Searching the unmerged tree matches text on the child node that carries it, not only on
        // a merged parent.
        texts.all { rule.onAllNodes(hasText(it) or hasContentDescription(it), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun signInPromptThenFavouritesOfEveryTypeShowUnderAll() {
        var signIns = 0
        // The second callback is the one the sign-in button reaches, as the assertion below
        // checks; the focus requesters are fresh and the test never uses them.
        launch { TvMyListScreen({ _, _ -> }, { signIns++ }, FocusRequester(), FocusRequester()) }
        shown("You are not signed in")
        rule.onNode(hasText("Sign in") and hasClickAction()).performSemanticsAction(SemanticsActions.OnClick)
        assertEquals(1, signIns)

        // The favourites are added after the screen is already showing, so the titles shown below
        // come without relaunching it.
        host.signIn()
        val media = host.media
        runBlocking {
            media.addFavorite(1, "movie")
            media.addFavorite(4, "anime")
        }
        shown("Night Harbor", "Sky Forge")
    }

    @Test
    fun aTitleMovedToAnotherListLeavesItsTabAndShowsOnItsNewListAndOnFavourites() {
        // Sign-in and seeding come before launch, so the screen's first load already holds the
        // title on Favourites and Want to watch.
        host.signIn()
        runBlocking {
            host.media.addFavorite(1, "movie")
            host.media.setWatchType(1, "movie", "want")
        }
        launch { TvMyListScreen({ _, _ -> }, {}, FocusRequester(), FocusRequester()) }
        // inDialog limits the match to nodes under a dialog, because list names such as "Watching"
        // also appear as tabs on the screen behind the menu.
        fun click(text: String, inDialog: Boolean = false) {
            shown(text)
            val node = hasText(text) and hasClickAction()
            rule.onNode(if (inDialog) node and hasAnyAncestor(isDialog()) else node).performSemanticsAction(SemanticsActions.OnClick)
        }
        click("Want to watch")
        shown("Night Harbor")
        // The card's menu (the remote's Menu key on the focused card).
        rule.onNode((hasText("Night Harbor") or hasContentDescription("Night Harbor")) and hasClickAction())
            .performSemanticsAction(SemanticsActions.RequestFocus).performKeyInput { pressKey(Key.Menu) }
        click("Change list", inDialog = true)
        click("Watching", inDialog = true)
        // Once moved to Watching, the title leaves the still-open Want to watch tab, which then
        // shows its empty text.
        shown("Nothing here yet")

        // Each list opened is loaded again: the title on Favourites and on Watching (an empty list in between).
        click("Favorites")
        shown("Night Harbor")
        click("Watched")
        shown("Nothing here yet")
        click("Watching")
        shown("Night Harbor")
    }
}
