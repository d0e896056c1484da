package com.dorrorio.tv.startup

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.assertIsFocused
import com.playcine.smart.R
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Where the start ends when the signature check refuses: the message and a focused Exit button. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TvSignatureRejectedScreenTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun showsTheRefusalWithTheExitButtonFocused() {
        rule.setContent { TvSignatureRejectedScreen() }
        rule.onNodeWithText(rule.activity.getString(R.string.tv_signature_rejected_title)).assertExists()
        rule.onNodeWithText(rule.activity.getString(com.dorrorio.tv.R.string.tv_security_exit)).assertExists()
        // D-pad focus starts on the exit button.
        rule.onNodeWithTag("tv_signature_exit").assertIsFocused()
    }
}
