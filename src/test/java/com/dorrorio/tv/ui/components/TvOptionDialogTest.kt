/*
 * Composes a TvOptionDialog over the options 1, 2 and 3 with 2 selected, then steers it with key
 * events sent to whichever node holds focus. The test checks that focus starts on the selected
 * entry, that Down moves it, and that Centre passes the focused value to the pick callback.
 */
package com.dorrorio.tv.ui.components

import android.app.Application
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assertIsFocused
import androidx.compose.ui.test.isFocused
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.pressKey
import com.dorrorio.tv.ui.theme.TvTheme
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TvOptionDialogTest {
    @get:Rule
    val rule = createComposeRule()

    @OptIn(ExperimentalTestApi::class)
    @Test
    fun opensOnTheSelectedEntryAndCentreOnAnEntryPicksIt() {
        var picked: Int? = null
        rule.setContent {
            TvTheme {
                // The arguments are, in order: the title, the options, the selected value, a label
                // function that turns 2 into "x2", the pick callback, and a no-op dismiss
                // callback.
                TvOptionDialog("Speed", listOf(1, 2, 3), 2, { "x$it" }, { picked = it }, {})
            }
        }
        // Waiting for idle lets the dialog's initial focus request run before focus is asserted.
        rule.waitForIdle()
        rule.onNodeWithText("x2").assertIsFocused()
        rule.onNode(isFocused()).performKeyInput { pressKey(Key.DirectionDown) }
        rule.onNodeWithText("x3").assertIsFocused()
        // Centre on "x3" must hand the option value 3 to the callback, not its label.
        rule.onNode(isFocused()).performKeyInput { pressKey(Key.DirectionCenter) }
        assertEquals(3, picked)
    }
}
