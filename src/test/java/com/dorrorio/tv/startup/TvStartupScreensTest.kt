/*
 * Renders three startup-gate composables on their own in a ComponentActivity under Robolectric.
 * Each test checks the visible text, the initial focus, or a button callback. Each test sets its
 * own content, so the tests share nothing but the compose rule. Clicks go through the OnClick
 * semantics action, and each callback bumps a local counter so that one click must give exactly
 * one call.
 */
package com.dorrorio.tv.startup

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.assertIsFocused
import com.playcine.smart.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The startup gate's own screens: signature refused, maintenance (retry), custom notice (continue). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TvStartupScreensTest {
    /**
     * The rule owns the activity, and rule.activity resolves string resources, so the text checks
     * follow the current locale's translations.
     */
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun showsTheRefusalWithTheExitButtonFocused() {
        rule.setContent { TvSignatureRejectedScreen() }
        rule.onNodeWithText(rule.activity.getString(R.string.tv_signature_rejected_title)).assertExists()
        // The exit label comes from com.dorrorio.tv.R, while the title above comes from
        // com.playcine.smart.R; the two resource classes are separate.
        rule.onNodeWithText(rule.activity.getString(com.dorrorio.tv.R.string.tv_security_exit)).assertExists()
        // D-pad focus starts on the exit button.
        rule.onNodeWithTag("tv_signature_exit").assertIsFocused()
    }

    @Test
    fun maintenanceShowsTheServerMessageAndRetries() {
        var retries = 0
        rule.setContent { TvMaintenanceScreen(message = "Back at 10:00", onRetry = { retries++ }) }
        rule.onNodeWithText("Back at 10:00").assertExists()
        // One semantics click must yield exactly one onRetry call; a double dispatch would leave
        // retries at 2 and fail the check below.
        rule.onNodeWithText(rule.activity.getString(R.string.retry)).performSemanticsAction(SemanticsActions.OnClick)
        assertEquals(1, retries)
    }

    @Test
    fun noticeContinues() {
        var continued = 0
        rule.setContent { TvNoticeScreen(title = "News", message = "New catalogue", onContinue = { continued++ }) }
        rule.onNodeWithText("New catalogue").assertExists()
        rule.onNodeWithText(rule.activity.getString(com.dorrorio.tv.R.string.tv_notice_continue)).performSemanticsAction(SemanticsActions.OnClick)
        assertEquals(1, continued)
    }
}
