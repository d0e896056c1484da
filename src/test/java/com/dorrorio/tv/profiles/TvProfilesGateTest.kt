/*
 * Tests TvProfilesGate against a started Backend, with FakeAndroidKeyStore installed and the
 * account signed in while the test instance is built; the profile repository and the grant store
 * come from the host. Most tests launch the gate with a plain "home" text as its content, and the
 * content lambda keeps the gate's manage callback in openManagement. Helpers wait for texts or
 * enabled tags, pick the main profile by its tag, reach the selection through the drawer, and type
 * PINs on the on-screen keypad. The tests cover PIN locks and the profile session, switching and
 * renaming from TvMainActivity's drawer, logout, create/delete/restore, and the statistics screen.
 */
package com.dorrorio.tv.profiles

import androidx.compose.runtime.Composable
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.test.core.app.ActivityScenario
import androidx.tv.material3.Text
import app.core.FakeAndroidKeyStore
import backend.Backend
import com.dorrorio.data.remote.profiles.CloudProgressRequest
import com.dorrorio.domain.model.profile.ViewerProfile
import com.dorrorio.tv.TvMainActivity
import com.dorrorio.tv.TvRouteHost
import com.playcine.smart.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The viewer-profile gate as TvApp hosts it, with the app's ProfilesViewModel, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class TvProfilesGateTest {
    @get:Rule val rule = createEmptyComposeRule()
    /**
     * install runs after the Backend has started but before TvRouteHost is built, since it sits
     * inside also on the Backend.
     */
    private val host = TvRouteHost(Backend().start().also { FakeAndroidKeyStore.install() }).apply { signIn() }
    private val repository = host.profiles
    private val grants = host.grants
    /**
     * Replaced with the gate's manage callback each time the gate composes its content.
     */
    private var openManagement: () -> Unit = {}

    @After
    fun stop() {
        host.stop()
    }

    private fun launchGate() = launch {
        TvProfilesGate(enabled = true) { _, manage ->
            openManagement = manage
            Text("home")
        }
    }

    private fun launch(content: @Composable () -> Unit) { host.launch(content) }
    /**
     * Waits up to 10 seconds until at least one node shows the text.
     */
    private fun waitFor(text: String) = rule.waitUntil(10_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
    // Waits until the node is there and takes clicks (the gate's cards do once the profiles have loaded).
    private fun waitForTag(tag: String) = rule.waitUntil(10_000) { rule.onAllNodes(hasTestTag(tag) and isEnabled()).fetchSemanticsNodes().isNotEmpty() }
    /** Picks the main profile (no PIN) on the gate's selection screen. */
    private fun selectMainProfile(content: String = "home"): ViewerProfile {
        // single fails unless the loaded profiles hold exactly one main profile.
        val main = runBlocking { repository.loadProfiles() }.data.single { it.isMain }
        waitForTag("tv_profile_${main.id}")
        rule.onNodeWithTag("tv_profile_${main.id}").click()
        // Passes once content shows: "home" under the plain gate, or the text a test passes in.
        waitFor(content)
        return main
    }
    /** The account pill (the profile's initial) opens the drawer, whose header (the profile's name) opens the selection. */
    private fun openSelectionFromTheDrawer(name: String) {
        // take(1) of "Ana Lima" is "A": the clickable node with that letter is the pill. The
        // clickable node with the full name is the drawer's header.
        rule.onNode(hasText(name.take(1)) and hasClickAction()).click()
        rule.onNode(hasText(name) and hasClickAction()).click()
    }
    private fun SemanticsNodeInteraction.click() = performSemanticsAction(SemanticsActions.OnClick)
    private fun enterPin(pin: String) {
        // Each digit is clicked by its own text: "1234" clicks 1, 2, 3 and 4, then Confirm.
        pin.forEach { rule.onNodeWithText(it.toString()).click() }
        rule.onNodeWithText("Confirm").click()
    }

    @Test
    fun aLockedProfileAsksForItsPinAndItsSessionIsSent() {
        // Creates a profile that is not the main one and sets its PIN, keeping the created profile
        // for its id.
        val lina = runBlocking { repository.createProfile("Lina", false, "owl", null).also { repository.updatePin(it.id, "1234") } }
        launchGate()
        waitForTag("tv_profile_${lina.id}")
        rule.onNodeWithTag("tv_profile_${lina.id}").click()
        // A wrong PIN shows the invalid-PIN text and stores no session.
        enterPin("0000")
        waitFor(host.app.getString(R.string.profiles_error_pin_invalid))
        assertNull(grants.getSession())

        // The second attempt starts again from the profile's card.
        rule.onNodeWithTag("tv_profile_${lina.id}").click()
        enterPin("1234")
        waitFor("home")
        assertEquals(lina.id, grants.getSession()!!.profile.id)
        // A call that needs the profile session carries the stored session's X-Profile-* headers.
        assertEquals(lina.id, runBlocking { repository.remote.setCloudProgress(CloudProgressRequest(false)) }.data.id)
    }

    @Test
    fun theRunningAppsDrawerSwitchesToALockedProfileAndOpensItsManagement() {
        val lina = runBlocking { repository.createProfile("Lina", false, "owl", null).also { repository.updatePin(it.id, "1234") } }
        // The program as it starts, behind the signature check: signed in once it runs, TvApp opens home under the gate.
        runBlocking { host.tokens.deleteTokens() }
        // use closes the scenario when the block ends, even after a failed assertion.
        ActivityScenario.launch(TvMainActivity::class.java).use {
            // Signing in happens only after the activity is already running.
            host.signIn()
            // Under TvMainActivity the gate's content is the home screen, so the wait is for its
            // title, not for "home".
            selectMainProfile(host.app.getString(com.dorrorio.tv.R.string.tv_home))
            openSelectionFromTheDrawer("Ana Lima")
            waitForTag("tv_profile_${lina.id}")
            rule.onNodeWithTag("tv_profile_${lina.id}").click()
            enterPin("1234")
            // Switched: the bar's pill shows the new profile's initial.
            waitFor("L")
            assertEquals(lina.id, grants.getSession()!!.profile.id)
            // The pill now shows "L", so the drawer is opened through the new profile's name.
            openSelectionFromTheDrawer("Lina")
            waitForTag("tv_profiles_manage")
            rule.onNodeWithTag("tv_profiles_manage").click()
            waitForTag("tv_manage_profile_${lina.id}")
            rule.onNodeWithTag("tv_manage_profile_${lina.id}").click()
            rule.onNodeWithTag("tv_manage_edit").click()
            rule.onNodeWithTag("tv_manage_name").performTextReplacement("Lina M")
            rule.onNodeWithTag("tv_manage_save").click()
            // The editor counts as closed once its name field has left the tree.
            rule.waitUntil(10_000) { rule.onAllNodesWithTag("tv_manage_name").fetchSemanticsNodes().isEmpty() }
            assertTrue(runBlocking { repository.loadProfiles() }.data.any { it.name == "Lina M" })
        }
    }

    @Test
    fun logoutAsksFirstCancelKeepsTheAccountAndConfirmLogsOut() {
        launchGate()
        waitForTag("tv_profiles_logout")
        rule.onNodeWithTag("tv_profiles_logout").click()
        // Cancel closes the dialog; waitForIdle lets any pending work settle before the account is
        // checked.
        rule.onNodeWithText("Cancel").click()
        rule.waitForIdle()
        assertTrue(host.tokens.isLoggedIn())

        rule.onNodeWithTag("tv_profiles_logout").click()
        rule.onNodeWithText("Confirm").click()
        // Logged out, the gate shows its content again.
        waitFor("home")
        assertNull(host.tokens.getLogin().accessToken)
    }

    @Test
    fun managementCreatesDeletesAndRestoresAProfile() {
        launchGate()
        selectMainProfile()
        // Calls the manage callback kept from the gate's content, on the UI thread once Compose is
        // idle.
        rule.runOnIdle { openManagement() }
        waitForTag("tv_manage_add")
        rule.onNodeWithTag("tv_manage_add").click()
        rule.onNodeWithTag("tv_manage_name").performTextInput("Lina")
        rule.onNodeWithTag("tv_manage_save").click()
        // A saved profile closes the editor.
        rule.waitUntil(10_000) { rule.onAllNodesWithTag("tv_manage_name").fetchSemanticsNodes().isEmpty() }
        // single fails unless exactly one profile is named "Lina".
        val lina = runBlocking { repository.loadProfiles() }.data.single { it.name == "Lina" }

        rule.onNodeWithTag("tv_manage_profile_${lina.id}").click()
        // Delete asks for confirmation, then shows the deleted text with a restore action.
        rule.onNodeWithTag("tv_manage_delete").click()
        rule.onNodeWithText("Confirm").click()
        waitFor(host.app.getString(R.string.profiles_deleted))
        rule.onNodeWithText(host.app.getString(R.string.profiles_restore)).click()
        rule.waitUntil(10_000) { rule.onAllNodesWithText(host.app.getString(R.string.profiles_deleted)).fetchSemanticsNodes().isEmpty() }
        // Restore has worked once the deleted text is gone and the profile's status reads "active"
        // again.
        assertEquals("active", runBlocking { repository.loadProfiles() }.data.single { it.id == lina.id }.status)
    }

    @Test
    fun statisticsShowTheSelectedProfile() {
        // As in TvApp: the screen is content under the gate, opened once a profile is chosen.
        launch { TvProfilesGate(enabled = true) { _, _ -> TvSelectedProfileScreen(onBack = {}) } }
        // The selected-profile screen shows the profile's name, so that is the content
        // selectMainProfile waits for.
        val main = selectMainProfile("Ana Lima")
        // The lists panel shows once the selected profile's statistics have loaded.
        waitFor(host.app.getString(com.dorrorio.tv.R.string.tv_profile_lists))
        rule.onNodeWithText(main.name).assertExists()
    }
}
