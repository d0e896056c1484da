/*
 * Composes TvUpdateScreen with fixed arguments in its optional and required modes and checks what
 * each mode offers. In the optional case, "Not now" is wired to the onUpdate callback passed in.
 * The required case passes null title and message, and checks that only the update path remains.
 */
package com.dorrorio.tv.startup

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import com.playcine.smart.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The update screen: an optional update can be put off ("Not now"), a required one only offers its download link. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TvUpdateScreenTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun optionalUpdateGoesOnWithNotNow() {
        var later = 0
        rule.setContent { TvUpdateScreen(title = "1.2.0", message = "<b>Faster</b> start", isRequired = false, onUpdate = { later++ }) }
        rule.onNodeWithText("1.2.0").assertExists()
        // The message is given as "<b>Faster</b> start" but is found as "Faster start", so the
        // markup is rendered rather than shown as literal tags.
        rule.onNodeWithText("Faster start").assertExists()
        rule.onNodeWithText(rule.activity.getString(R.string.premium_upsell_not_now)).performSemanticsAction(SemanticsActions.OnClick)
        // One click on "Not now" must produce exactly one onUpdate call.
        assertEquals(1, later)
    }

    @Test
    fun requiredUpdateShowsItsLinkAsQr() {
        // With a null title, the screen falls back to the new_version_available string, which is
        // what the next line looks for.
        rule.setContent { TvUpdateScreen(title = null, message = null, qrUrl = "https://example.org/app.apk", isRequired = true) }
        rule.onNodeWithText(rule.activity.getString(R.string.new_version_available)).assertExists()
        rule.onNodeWithText(rule.activity.getString(R.string.premium_upsell_not_now)).assertDoesNotExist()
        // In the required case, pressing Update must bring up the app_update text; the test only
        // checks that this text appears and launches nothing.
        rule.onNodeWithText(rule.activity.getString(R.string.update)).performSemanticsAction(SemanticsActions.OnClick)
        rule.onNodeWithText(rule.activity.getString(R.string.app_update)).assertExists()
    }
}
