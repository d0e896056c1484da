/*
 * Opens the movie details route in TvMainActivity through TvRouteHost.launchRoute with direct play
 * turned on in the app config, then presses Play. openDetails signs in, saves the config, launches
 * the route, waits for the title and clicks the Play label, returning the host and the activity
 * scenario. One test reads the intent the activity started for a result and checks the player args
 * in it. The other waits for the subscribe prompt and counts onUpgrade calls. Every other screen
 * callback is a no-op.
 */
package com.dorrorio.tv.play

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ActivityScenario
import backend.Backend
import com.dorrorio.domain.model.settings.AppConfigData
import com.dorrorio.domain.model.settings.ContentSettings
import com.dorrorio.tv.TvMainActivity
import com.dorrorio.tv.TvRouteHost
import com.dorrorio.tv.signOut
import com.dorrorio.tv.launchRoute
import com.dorrorio.tv.useConfig
import com.dorrorio.tv.media.TvMediaDetailsScreen
import com.dorrorio.tv.navigation.TvRoutes
import com.dorrorio.tv.player.EXTRA_PLAYER_ARGS
import com.dorrorio.tv.player.TvPlayerArgs
import com.playcine.smart.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Direct play from the details route: Play starts the native player on the picked server; a premium title asks an unpaid viewer to subscribe. */
@RunWith(RobolectricTestRunner::class)
class TvDirectPlayRouteTest {
    @get:Rule val rule = createEmptyComposeRule()
    /**
     * The Backend starts when the test instance is built; the host is lazy, so it is first built
     * in openDetails, or in tearDown if nothing used it.
     */
    private val backend = Backend().start()

    private val host by lazy { TvRouteHost(backend) }

    @After
    fun tearDown() = host.stop()

    /**
     * Raised only by the screen's onUpgrade callback; the premium test waits for it to reach 1.
     */
    private var upgrades = 0

    /** The details route of a movie, with direct play on, as TvApp joins it. */
    private fun openDetails(movieId: Int, title: String): Pair<TvRouteHost, ActivityScenario<TvMainActivity>> {
        // Sign-in and the direct-play config are applied before the route is launched.
        host.signIn()
        host.useConfig(AppConfigData(content = ContentSettings(directPlayEnabled = true)))
        // Takes the concrete details path for this id and type together with the route pattern it
        // belongs to.
        val scenario = host.launchRoute(TvRoutes.details(movieId, "movie"), TvRoutes.DETAILS) {
            TvMediaDetailsScreen(
                onPlay = { _, _, _ -> }, onLogin = {}, onUpgrade = { upgrades++ }, onMediaClick = { _, _ -> },
                onPersonClick = {}, onGenreClick = { _, _, _ -> }, onNetworkClick = { _, _ -> }, onCollectionClick = { _, _ -> },
            )
        }
        // Play is clicked only after the title is on screen, once the details have loaded.
        rule.waitUntil(10_000) { rule.onAllNodes(hasText(title)).fetchSemanticsNodes().isNotEmpty() }
        // The label comes from the app's own resources, so the match follows whatever text
        // R.string.play holds.
        rule.onNodeWithText(host.app.getString(R.string.play)).performSemanticsAction(SemanticsActions.OnClick)
        return host to scenario
    }

    @Test
    fun playStartsTheNativePlayerOnTheTitlesServer() {
        val (_, scenario) = openDetails(1, "Night Harbor")
        var started: Intent? = null
        // Polls the activity's shadow for the next activity started for a result, until an intent
        // is seen or 10 seconds pass.
        rule.waitUntil(10_000) {
            scenario.onActivity { started = shadowOf(it).nextStartedActivityForResult?.intent }
            started != null
        }
        val args = started!!.getParcelableExtra<TvPlayerArgs>(EXTRA_PLAYER_ARGS)!!
        // The three fields are compared as one list, so a failure shows all of them at once.
        assertEquals(listOf("Night Harbor", "Stand-in", backend.baseUrl + "media/stream.wav"), listOf(args.title, args.serverName, args.selectedSource.url))
    }

    @Test
    fun aPremiumTitleAsksTheUnpaidViewerToSubscribe() {
        // Movie 2 is the premium title here; the viewer signed in by openDetails has not paid, so
        // Play leads to the subscribe prompt.
        val (host, _) = openDetails(2, "Paper Comets")
        val subscribe = host.app.getString(R.string.subscribe_now)
        rule.waitUntil(10_000) { rule.onAllNodes(hasText(subscribe)).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText(subscribe).performSemanticsAction(SemanticsActions.OnClick)
        // Passes only once the subscribe click has reached onUpgrade exactly once.
        rule.waitUntil(5_000) { upgrades == 1 }
    }
}
