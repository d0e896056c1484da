/*
 * Drives the subscribe screen with the app's own view model through TvRouteHost and an in-process
 * Backend, and checks only visible text. The test signs a user in, waits up to ten seconds for the
 * plans, clicks Monthly, and then waits for the gateway list with Pix marked as selected.
 */
package com.dorrorio.tv.subscription

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import backend.Backend
import com.dorrorio.tv.TvRouteHost
import com.dorrorio.tv.signOut
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The subscribe route with the app's view model against the backend stand-in: plans, then a plan's checkout. */
@RunWith(RobolectricTestRunner::class)
class TvSubscriptionScreenTest {
    @get:Rule
    val rule = createEmptyComposeRule()
    /**
     * Started when the instance is constructed; JUnit builds a new instance for each test method,
     * so each test gets its own server.
     */
    private val server = Backend().start()

    /**
     * The host is lazy, so it is created on first use; if a test never touches it, the host.stop()
     * call in tearDown creates it.
     */
    private val host by lazy { TvRouteHost(server) }

    @After
    fun tearDown() = host.stop()

    @Test
    fun showsThePlansAndOpensTheChosenPlansCheckout() {
        host.signIn("bea@example.com")
        host.launch { TvSubscriptionScreen(onExit = {}) }
        // Polls fetchSemanticsNodes instead of calling onNodeWithText, because the plans arrive
        // asynchronously and onNodeWithText would fail at once if the node is not there yet.
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("Monthly")).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("You are not subscribed.").assertExists()
        rule.onNodeWithText("Monthly").performSemanticsAction(SemanticsActions.OnClick)
        // The "✓ " prefix marks the selected gateway, so this waits until Pix is both listed and
        // chosen.
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("✓ Pix")).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("PayPal").assertExists()
        rule.onNodeWithText("Scan the code with your bank app.").assertExists()
    }
}
