/*
 * Signs in during construction, gives the account a second device on the backend, and drives the
 * devices route to remove that device through its confirmation dialog. The final count checks that
 * only this TV's device is left.
 */
package com.dorrorio.tv.settings

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import backend.Backend
import backend.issue
import com.dorrorio.tv.TvRouteHost
import com.playcine.smart.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The devices route (TvDevicesScreen with the app's TvDevicesViewModel) against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class TvDevicesScreenTest {
    @get:Rule val rule = createEmptyComposeRule()
    /**
     * Signing in here means the account and this TV's device exist before any test body runs.
     */
    private val host = TvRouteHost(Backend().start()).apply { signIn() }


    @After
    fun stop() {
        host.stop()
    }

    @Test
    fun listsTheDevicesWithThisOneMarkedAndRemovesAnother() {
        val ana = host.backend.findUser("ana@example.com")!!
        // Registers a device named Phone for the same account, making two devices.
        host.backend.issue(ana, "phone-1", "Phone", "phone", "2.0")
        host.launch { TvDevicesScreen(onSignIn = {}) }
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Phone").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText(host.app.getString(R.string.devices_current_badge)).assertExists()

        rule.onNodeWithText("Phone").performSemanticsAction(SemanticsActions.OnClick)
        val remove = host.app.getString(R.string.devices_revoke)
        // Only the button inside the dialog matches, so the click confirms the removal.
        rule.onNode(hasText(remove) and hasAnyAncestor(isDialog())).performSemanticsAction(SemanticsActions.OnClick)
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Phone").fetchSemanticsNodes().isEmpty() }
        // Only the current device is left.
        assertEquals(1, ana.devices.size)
    }
}
