package com.dorrorio.tv.mylist

import android.os.Looper
import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.performSemanticsAction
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
    @get:Rule
    val rule = createEmptyComposeRule()
    private val host = TvRouteHost(Backend().start())

    @After
    fun tearDown() {
        host.stop()
    }

    private fun launch(content: @Composable () -> Unit) { host.launch(content) }

    private fun shown(vararg texts: String) = rule.waitUntil(10_000) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        texts.all { rule.onAllNodes(hasText(it) or hasContentDescription(it), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun signInPromptThenFavouritesOfEveryTypeShowUnderAll() {
        var signIns = 0
        launch { TvMyListScreen({ _, _ -> }, { signIns++ }, FocusRequester(), FocusRequester()) }
        shown("You are not signed in")
        rule.onNode(hasText("Sign in") and hasClickAction()).performSemanticsAction(SemanticsActions.OnClick)
        assertEquals(1, signIns)

        host.signIn()
        val media = host.media
        runBlocking {
            media.addFavorite(1, "movie")
            media.addFavorite(4, "anime")
        }
        shown("Night Harbor", "Sky Forge")
    }
}
