/*
 * Runs the settings route in a signed-in host with FakeAndroidKeyStore installed. The tests cover
 * the theme picker, the account rows that show only for the main profile, and account deletion.
 * launch saves config, composes the screen either directly or under the profile gate, and clicks
 * the named profile's card when a name is given. It then waits for a known row, so every test
 * starts on a loaded screen. The small helpers wrap text lookups, waits and clicks scoped to a
 * dialog.
 */
package com.dorrorio.tv.settings

import android.graphics.drawable.ColorDrawable
import androidx.compose.ui.graphics.toArgb
import androidx.compose.runtime.Composable
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.isFocused
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.pressKey
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ActivityScenario
import app.core.FakeAndroidKeyStore
import app.core.TvAppTheme
import com.dorrorio.tv.ui.theme.TvThemeOptions
import backend.Backend
import com.dorrorio.domain.model.preferences.ThemeType
import com.dorrorio.domain.model.settings.AppConfigData
import com.dorrorio.domain.model.settings.AuthSecuritySettings
import com.dorrorio.tv.TvMainActivity
import com.dorrorio.tv.TvRouteHost
import com.dorrorio.tv.profiles.TvProfilesGate
import com.dorrorio.tv.preferences
import com.playcine.smart.R
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The settings route (TvSettingsScreen with the app's TvSettingsViewModel) against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class TvSettingsScreenTest {
    @get:Rule val rule = createEmptyComposeRule()
    /**
     * The fake keystore is installed during construction, before signIn runs.
     */
    private val host = TvRouteHost(Backend().start().also { FakeAndroidKeyStore.install() }).apply { signIn() }
    private val profiles = host.profiles
    /**
     * Set by the devices callback, so a test can confirm that the row opened it.
     */
    private var devicesOpened = false
    private var scenario: ActivityScenario<TvMainActivity>? = null

    @After
    fun stop() {
        host.stop()
    }

    private fun text(id: Int) = host.app.getString(id)
    private fun waitFor(text: String) = rule.waitUntil(10_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
    private fun SemanticsNodeInteraction.click() = performSemanticsAction(SemanticsActions.OnClick)
    /**
     * Matching only inside a dialog avoids the row with the same label that opened the dialog, as
     * in the deletion test.
     */
    private fun confirmInDialog(label: String) = rule.onNode(hasText(label) and hasClickAction() and hasAnyAncestor(isDialog())).click()

    /** The settings route, under the profile gate (as in TvApp) when a profile is to be chosen on it. */
    private fun launch(profileName: String? = null): ActivityScenario<TvMainActivity> {
        runBlocking {
            // Saved before composing, so the screen sees these settings from its start.
            host.config.save(AppConfigData(authSecurity = AuthSecuritySettings(rootDetectionEnabled = false, deviceManagementEnabled = true)))
        }
        val screen = @Composable { TvSettingsScreen(onBack = {}, onOpenDevices = { devicesOpened = true }) }
        // Without a name, the screen is composed directly; with one, it appears only after a
        // profile is picked on the gate.
        scenario = host.launch { if (profileName == null) screen() else TvProfilesGate(enabled = true) { _, _ -> screen() } }
        profileName?.let { name ->
            val tag = "tv_profile_" + runBlocking { profiles.loadProfiles() }.data.single { it.name == name }.id
            // The cards take clicks once the gate has loaded the profiles.
            rule.waitUntil(10_000) { rule.onAllNodes(hasTestTag(tag) and isEnabled()).fetchSemanticsNodes().isNotEmpty() }
            rule.onNodeWithTag(tag).click()
        }
        // The clear-cache row appearing marks the screen as loaded.
        waitFor(text(R.string.setting_clear_cache_title))
        return scenario!!
    }

    @OptIn(ExperimentalTestApi::class)
    @Test
    fun thePickedThemeAppliesToTheWholeAppAndIsKept() {
        val scenario = launch()
        // High-contrast dark is turned on before the theme is picked, so the stored pair later
        // reads true.
        rule.onNodeWithText(text(R.string.appearance_high_contrast_dark_theme)).click()
        rule.onNodeWithText(text(R.string.appearance_category_theme)).click()
        // Moved right, then down: focus goes on from the cell it reached, not from the one the picker opened on.
        val options = TvThemeOptions.map { text(it.labelRes) }
        val focusedCell = isFocused() and hasAnyAncestor(isDialog())
        fun focusedTheme() = options.indexOfFirst { rule.onAllNodes(focusedCell and hasText(it)).fetchSemanticsNodes().isNotEmpty() }
        rule.waitUntil(10_000) { focusedTheme() >= 0 }
        // Two key presses from here must end two options later in the TvThemeOptions order.
        val start = focusedTheme()
        rule.onNode(focusedCell).performKeyInput { pressKey(Key.DirectionRight) }
        rule.onNode(focusedCell).performKeyInput { pressKey(Key.DirectionDown) }
        // Lets focus settle before it is read.
        rule.waitForIdle()
        assertEquals(start + 2, focusedTheme())
        rule.onNodeWithText(text(R.string.theme_gruvbox)).click()
        // The app's own theme (TvThemedContent around every route) paints the window with the picked dark palette.
        val gruvbox = TvAppTheme.Gruvbox.dark().background.toArgb()
        rule.waitUntil(10_000) {
            var color = 0
            // Reads the window background; any drawable that is not a color counts as 0, so the
            // wait keeps going.
            rule.runOnIdle { scenario.onActivity { color = (it.window.decorView.background as? ColorDrawable)?.color ?: 0 } }
            color == gruvbox
        }
        // Reading the preferences back from storage shows the choice was kept, not only applied.
        val stored = runBlocking { host.preferences.appPreferences.first() }
        assertEquals(ThemeType.GRUVBOX to true, stored.display.themeType to stored.display.useHighContrastDarkTheme)
    }

    @Test
    fun accountRowsShowOnlyForTheMainProfile() {
        // Creates a second profile named Lina to open the route as.
        runBlocking { profiles.createProfile("Lina", false, "owl", null) }
        launch("Lina")
        rule.waitForIdle()
        // Neither account row shows for Lina.
        assertTrue(rule.onAllNodesWithText(text(R.string.devices_settings_title)).fetchSemanticsNodes().isEmpty())
        assertTrue(rule.onAllNodesWithText(text(R.string.account_deletion_request)).fetchSemanticsNodes().isEmpty())

        // Switching to the main profile while the route is open makes the rows appear without a
        // relaunch.
        runBlocking { profiles.selectProfile(profiles.loadProfiles().data.single { it.isMain }.id, null) }
        waitFor(text(R.string.account_deletion_request))
        rule.onNodeWithText(text(R.string.devices_settings_title)).click()
        assertTrue(devicesOpened)
    }

    @Test
    fun accountDeletionIsRequestedShownPendingAndCancelled() {
        launch("Ana Lima")
        waitFor(text(R.string.account_deletion_request))
        rule.onNodeWithText(text(R.string.account_deletion_request)).click()
        confirmInDialog(text(R.string.account_deletion_request))
        waitFor(text(R.string.account_deletion_pending))
        // The backend keeps the request as a map whose status is now pending.
        assertEquals("pending", host.backend.findUser("ana@example.com")!!.deletion!!["status"])

        rule.onNodeWithText(text(R.string.account_deletion_cancel_request)).click()
        confirmInDialog(text(R.string.account_deletion_cancel_request))
        // The description row returns once the request has been cancelled.
        waitFor(text(R.string.account_deletion_description))
        assertEquals("cancelled", host.backend.findUser("ana@example.com")!!.deletion!!["status"])
    }
}
