/*
 * Launches TvProfileScreen in a TvRouteHost that signs in when it is built, and waits for the
 * account's name. It then logs out through the screen's button and its confirmation dialog, and
 * checks that onLoggedOut fired and the host's token store holds no access token.
 */
package com.dorrorio.tv.profile

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import backend.Backend
import com.dorrorio.tv.TvRouteHost
import com.playcine.smart.R
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The account route (TvProfileScreen with the app's TvProfileViewModel) against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class TvProfileScreenTest {
    @get:Rule val rule = createEmptyComposeRule()
    /**
     * signIn runs while the test instance is built, before the test body launches the screen.
     */
    private val host = TvRouteHost(Backend().start()).apply { signIn() }


    @After
    fun stop() {
        host.stop()
    }

    @Test
    fun showsTheSignedInUserAndLogsOut() {
        var loggedOut = false
        host.launch { TvProfileScreen(onLoggedOut = { loggedOut = true }, onSignIn = {}) }
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Ana Lima").fetchSemanticsNodes().isNotEmpty() }
        // Matched as a substring, since the username need not be the node's whole text.
        rule.onNode(hasText("analima", substring = true)).assertExists()

        val logout = host.app.getString(R.string.logout)
        // The first click only opens the confirmation dialog; the second click targets the
        // clickable node with the same label inside that dialog.
        rule.onNodeWithText(logout).performSemanticsAction(SemanticsActions.OnClick)
        rule.onNode(hasText(logout) and hasClickAction() and hasAnyAncestor(isDialog())).performSemanticsAction(SemanticsActions.OnClick)
        // The flag is read through runOnIdle, so it is checked only once Compose is idle.
        rule.waitUntil(10_000) { rule.runOnIdle { loggedOut } }
        assertNull(host.tokens.getLogin().accessToken)
    }
}
