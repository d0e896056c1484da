package com.dorrorio.tv.session

import android.os.Looper
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import backend.Backend
import backend.deviceLimit
import backend.issue
import androidx.test.core.app.ActivityScenario
import com.dorrorio.tv.TvMainActivity
import com.dorrorio.tv.TvRouteHost
import com.dorrorio.tv.profile.TvProfileScreen
import com.playcine.smart.R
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
import org.robolectric.annotation.Config
import java.time.Duration

/** TvApp's session watcher (an ended session goes back to login; a sign-in past the device limit goes to the devices route to free a slot); signing out. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h720dp")
class TvSessionRouteTest {
    @get:Rule
    val rule = createEmptyComposeRule()
    private val host = TvRouteHost(Backend().start())

    private val scenarios = mutableListOf<AutoCloseable>()

    @After
    fun tearDown() {
        scenarios.forEach { it.close() }
        host.stop()
    }

    private fun text(id: Int) = host.app.getString(id)

    private fun until(done: () -> Boolean) = rule.waitUntil(15_000) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        done()
    }

    private fun waitFor(matcher: SemanticsMatcher) = until { rule.onAllNodes(matcher).fetchSemanticsNodes().size == 1 }.let { rule.onNode(matcher) }

    private fun signInOnTheLoginScreen() {
        for ((label, value) in listOf(text(com.dorrorio.tv.R.string.tv_manual_login_id_label) to "ana@example.com", text(R.string.password) to "secret1")) {
            waitFor(hasText(label) and hasSetTextAction()).apply { performTextClearance(); performTextInput(value) }
        }
        waitFor(hasText(text(R.string.login)) and hasClickAction()).performSemanticsAction(SemanticsActions.OnClick)
    }

    @Test
    fun anEndedSessionOpensLoginAndTheDeviceLimitOpensDevicesToFreeASlot() {
        host.signIn()
        val ana = host.backend.findUser("ana@example.com")!!
        // Signed out elsewhere (the server forgets the tokens), and other devices take every slot.
        host.backend.sessions.clear()
        ana.devices.clear()
        repeat(host.backend.deviceLimit()) { host.backend.issue(ana, "phone-$it", "Phone $it", "phone", "2.0") }
        // The refresh is refused: the session ends, and the event waits for the app's watcher, which opens login.
        runCatching { runBlocking { host.api.getCurrentUser() } }
        // The program as it starts: TvMainActivity's own TvApp (behind the signature check).
        val app = ActivityScenario.launch(TvMainActivity::class.java).also { scenarios += it }
        signInOnTheLoginScreen()

        // Past the limit: the devices route lists the account's devices through device recovery.
        waitFor(hasText("Phone 0") and hasClickAction()).performSemanticsAction(SemanticsActions.OnClick)
        waitFor(hasText(text(R.string.devices_revoke)) and hasClickAction() and hasAnyAncestor(isDialog())).performSemanticsAction(SemanticsActions.OnClick)
        until { ana.devices.size == host.backend.deviceLimit() - 1 }

        // Back to login, where the freed slot lets the TV sign in.
        app.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        waitFor(hasText(text(R.string.ok)) and hasClickAction()).performSemanticsAction(SemanticsActions.OnClick)
        signInOnTheLoginScreen()
        until { host.tokens.isLoggedIn() }
        assertEquals(host.backend.deviceLimit(), ana.devices.size)
    }

    @Test
    fun signingOutOnTheProfileRouteEndsTheSessionHereAndOnTheServer() {
        host.signIn()
        var loggedOut = false
        scenarios += host.launch { TvProfileScreen(onLoggedOut = { loggedOut = true }, onSignIn = {}) }
        waitFor(hasText(text(R.string.logout)) and hasClickAction()).performSemanticsAction(SemanticsActions.OnClick)
        waitFor(hasText(text(R.string.logout)) and hasClickAction() and hasAnyAncestor(isDialog())).performSemanticsAction(SemanticsActions.OnClick)
        until { loggedOut }
        assertFalse(host.tokens.isLoggedIn())
        assertTrue(host.backend.sessions.isEmpty() && host.backend.findUser("ana@example.com")!!.devices.isEmpty())
    }
}
