/*
 * Runs the TV login screen and the email-verification screen inside the app's activity on a
 * 1280x720 dp configuration, with the app's view models talking to the test Backend. The helpers
 * wait for exactly one node that shows a label's text and has a set-text or click action, idling
 * the main looper as they poll, and then act on it. The tests cover three flows. The first is a
 * device-code sign-in approved on the backend. The second is registration, password reset and
 * sign-in through the UI. The third uses the resend and recheck buttons of email verification.
 */
package com.dorrorio.tv.auth

import android.os.Looper
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import backend.Backend
import com.dorrorio.tv.TvRouteHost
import com.dorrorio.tv.startup.TvEmailVerificationScreen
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

/** The login (and email-verify) route's screen with the app's view models against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h720dp")
class TvLoginRouteTest {
    @get:Rule
    val rule = createEmptyComposeRule()
    /**
     * A new host for each test; tearDown closes what was launched, signs out and stops the
     * backend, because the token store outlives the test.
     */
    private val host = TvRouteHost(Backend().start())

    @After
    fun tearDown() {
        host.stop()
    }

    private fun text(id: Int) = host.app.getString(id)

    /**
     * Each poll moves the main looper on by a second so delayed work such as polling and
     * countdowns can run; the wait gives up after 15 s.
     */
    private fun waitFor(done: () -> Boolean) = rule.waitUntil(15_000) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        done()
    }

    private fun shows(text: String) = rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()

    private fun field(label: Int): SemanticsNodeInteraction {
        // Waits until exactly one editable node carries the label, because onNode fails when none
        // or several match.
        waitFor { rule.onAllNodes(hasText(text(label)) and hasSetTextAction()).fetchSemanticsNodes().size == 1 }
        return rule.onNode(hasText(text(label)) and hasSetTextAction())
    }

    private fun click(label: Int) {
        waitFor { rule.onAllNodes(hasText(text(label)) and hasClickAction()).fetchSemanticsNodes().size == 1 }
        // The click is sent as a semantics action rather than as a touch.
        rule.onNode(hasText(text(label)) and hasClickAction()).performSemanticsAction(SemanticsActions.OnClick)
    }

    private fun open() { host.launch { TvLoginScreen(showBack = true, showHelp = true, onBack = {}) } }

    @Test
    fun aCodeApprovedOnThePhoneSignsTheTvInAndGoogleIsLeftOutWithoutPlayServices() {
        runBlocking { host.api.register("Ana Lima", "ana@example.com", "secret1") }
        open()
        // Opening the screen requests a device code, and its pending entry appears on the backend
        // once that call has gone through.
        waitFor { host.backend.deviceCodes.values.any { it.state == "pending" } }
        val code = host.backend.deviceCodes.values.single { it.state == "pending" }.userCode
        // The user code from that entry must then appear on screen.
        waitFor { shows(code) }
        // No Play services on this host: the Google button stays out, id + password and the code remain.
        assertFalse(shows(text(R.string.login_with_google)))
        // The approval is made on the backend side; the screen must notice it by itself and store
        // tokens.
        assertTrue(host.backend.approveTvLogin(code, "ana@example.com", "secret1"))
        waitFor { shows(text(R.string.tv_login_approved)) }
        assertTrue(host.tokens.isLoggedIn())
    }

    @Test
    fun registerThenResetThePasswordAndSignInWithTheNewOne() {
        open()
        click(R.string.sign_up)
        field(R.string.name).performTextInput("Ana Lima")
        field(R.string.email).performTextInput("ana@example.com")
        field(R.string.password).performTextInput("secret1")
        field(R.string.confirm_password).performTextInput("secret1")
        // Ticks the screen's only toggleable control before registering.
        rule.onNode(isToggleable()).performSemanticsAction(SemanticsActions.OnClick)
        click(R.string.register)
        waitFor { host.tokens.isLoggedIn() }
        // Tokens are deleted and the cache refreshed so the later sign-in has to store new ones;
        // otherwise isLoggedIn would already be true.
        runBlocking { host.tokens.deleteTokens(); host.tokens.refreshCache() }

        click(R.string.login)
        click(R.string.forgot_password)
        field(R.string.email).performTextInput("ana@example.com")
        click(R.string.send_reset_token)
        waitFor { host.backend.resetCodes.containsKey("ana@example.com") }
        // The reset code is read from what the backend recorded for this email, which is the first
        // value of the pair.
        field(R.string.verify_code).performTextInput(host.backend.resetCodes.getValue("ana@example.com").first)
        field(R.string.password).performTextInput("secret2")
        field(R.string.confirm_password).performTextInput("secret2")
        click(R.string.update)
        waitFor { shows("Your password has been reset.") }
        // The backend's stored password must now be the new one.
        assertEquals("secret2", host.backend.findUser("ana@example.com")!!.password)

        field(com.dorrorio.tv.R.string.tv_manual_login_id_label).performTextInput("ana@example.com")
        field(R.string.password).performTextInput("secret2")
        click(R.string.login)
        // The sign-in with the new password must store tokens again.
        waitFor { host.tokens.isLoggedIn() }
    }

    @Test
    fun theEmailVerifyRouteResendsTheEmailAndFindsTheAccountVerified() {
        // Signs in first, so the verification screen works with a signed-in session.
        host.signIn()
        var verified = false
        host.launch { TvEmailVerificationScreen("ana@example.com", onVerified = { verified = true }, onLoggedOut = {}) }
        click(R.string.resend_code)
        // Sent: the button counts down before the next send.
        waitFor { rule.onAllNodes(hasText(host.app.getString(R.string.resend_code_countdown, ""), substring = true)).fetchSemanticsNodes().isNotEmpty() }
        click(com.dorrorio.tv.R.string.tv_email_verify_recheck)
        // Only onVerified sets the flag, so this wait passes only when the recheck reports the
        // account as verified.
        waitFor { verified }
    }
}
