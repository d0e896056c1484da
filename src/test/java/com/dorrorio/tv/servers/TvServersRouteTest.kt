/*
 * Opens an episode's servers route in a signed-in host, picks a server row and then a quality, and
 * inspects the Intent the activity started. It checks that the player receives the extracted
 * stream and the episode details. Each click first waits for its label to appear, since the rows
 * load asynchronously.
 */
package com.dorrorio.tv.servers

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import backend.Backend
import com.dorrorio.tv.TvRouteHost
import com.dorrorio.tv.signOut
import com.dorrorio.tv.launchRoute
import com.dorrorio.tv.navigation.TvRoutes
import com.dorrorio.tv.player.EXTRA_PLAYER_ARGS
import com.dorrorio.tv.player.TvPlayerActivity
import com.dorrorio.tv.player.TvPlayerArgs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The servers route of an episode: its rows from the stand-in, a row's link extracted and handed to the native player. */
@RunWith(RobolectricTestRunner::class)
class TvServersRouteTest {
    @get:Rule val rule = createEmptyComposeRule()
    private val backend = Backend().start()

    /**
     * Lazy, so the host is built on its first use, after backend has already started.
     */
    private val host by lazy { TvRouteHost(backend) }

    @After
    fun tearDown() = host.stop()

    @Test
    fun choosingAServerAndQualityStartsThePlayerWithTheExtractedStream() {
        host.signIn()
        // The servers route for media type anime, id 4 and episode 401, launched under the SERVERS
        // route pattern.
        val scenario = host.launchRoute(TvRoutes.servers("anime", 4, 401), TvRoutes.SERVERS) {
            TvServersScreen(onOpenPremium = {}, onLogin = {}, onNavigateToEpisode = {})
        }
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("Stand-in")).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Stand-in").performSemanticsAction(SemanticsActions.OnClick)
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("Normal")).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Normal").performSemanticsAction(SemanticsActions.OnClick)

        var started: Intent? = null
        // The started Intent is read inside onActivity from the activity's shadow. Reading it
        // takes the entry, so the loop stops at the first one seen.
        rule.waitUntil(10_000) {
            scenario.onActivity { started = shadowOf(it).nextStartedActivityForResult?.intent }
            started != null
        }
        assertEquals(TvPlayerActivity::class.java.name, started!!.component!!.className)
        val args = started!!.getParcelableExtra<TvPlayerArgs>(EXTRA_PLAYER_ARGS)!!
        // The single source URL is built on the backend's base URL, so it follows whatever port
        // the server got.
        assertEquals(listOf(backend.baseUrl + "media/stream.wav"), args.sources.map { it.url })
        // 402 is the next episode passed along with episode 401.
        assertEquals(listOf("Sky Forge", "S1 · E1", "Stand-in", 401, 402), listOf(args.title, args.subtitle, args.serverName, args.episodeId, args.nextEpisodeId))
    }
}
