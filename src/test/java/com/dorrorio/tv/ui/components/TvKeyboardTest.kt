/*
 * Composes TvKeyboard in TvTheme and records its output in a StringBuilder through the three
 * callbacks. It then presses keys by D-pad centre, by click, and by content description, and
 * cycles the layouts through the language key. A second test calls TvKeyboardLayouts.byId
 * directly, without composing anything.
 */
package com.dorrorio.tv.ui.components

import android.app.Application
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.pressKey
import androidx.test.core.app.ApplicationProvider
import com.dorrorio.tv.R
import com.dorrorio.tv.ui.theme.TvTheme
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TvKeyboardTest {
    @get:Rule
    val rule = createComposeRule()

    /**
     * Reads strings from the application context, because createComposeRule exposes no activity to
     * resolve resources against.
     */
    private fun string(id: Int) = ApplicationProvider.getApplicationContext<Application>().getString(id)

    @OptIn(ExperimentalTestApi::class)
    @Test
    fun keysTypeAndTheLanguageKeySwitchesToTheNextLayout() {
        val typed = StringBuilder()
        // Append adds the key's text, backspace drops the last character, and a long press on
        // backspace clears everything typed.
        rule.setContent {
            TvTheme {
                TvKeyboard(
                    onAppend = { typed.append(it) },
                    onBackspace = { typed.setLength(typed.length - 1) },
                    onBackspaceLongClick = { typed.clear() },
                )
            }
        }
        // D-pad centre on a focused key types it.
        rule.onNodeWithText("B").performSemanticsAction(SemanticsActions.RequestFocus)
        rule.onNodeWithText("B").performKeyInput { pressKey(Key.DirectionCenter) }
        rule.onNodeWithContentDescription(string(R.string.tv_keyboard_space)).performSemanticsAction(SemanticsActions.OnClick)
        rule.onNodeWithText("A").performSemanticsAction(SemanticsActions.OnClick)
        rule.onNodeWithContentDescription(string(R.string.tv_keyboard_backspace)).performSemanticsAction(SemanticsActions.OnClick)
        // Worked through: "B", then space gives "B ", "A" gives "B A", and backspace gives "B ".
        assertEquals("B ", typed.toString())

        // Latin is the default layout; its language key offers the next enabled one (Portuguese).
        rule.onAllNodesWithText("Ç").assertCountEquals(0)
        // The language key is labelled with the name of the layout it switches to, so the
        // Portuguese label is what Latin offers.
        rule.onNodeWithText(string(R.string.tv_keyboard_layout_portuguese_br)).performSemanticsAction(SemanticsActions.OnClick)
        rule.onNodeWithText("Ç").performSemanticsAction(SemanticsActions.OnClick)
        // "Ç" is typed after the earlier "B ", giving "B Ç".
        assertEquals("B Ç", typed.toString())
        // ...and from there back round to Latin.
        rule.onNodeWithText(string(R.string.tv_keyboard_layout_latin)).performSemanticsAction(SemanticsActions.OnClick)
        rule.onAllNodesWithText("Ç").assertCountEquals(0)
    }

    @Test
    fun disabledOrUnknownLayoutIdsFallBackToTheDefault() {
        // Each id that does not resolve to an offered layout returns DEFAULT rather than null or
        // an exception.
        assertEquals(TvKeyboardLayouts.DEFAULT, TvKeyboardLayouts.byId("arabic"))
        assertEquals(TvKeyboardLayouts.DEFAULT, TvKeyboardLayouts.byId("klingon"))
        // A known, offered id resolves to its own layout.
        assertEquals("portuguese_br", TvKeyboardLayouts.byId("portuguese_br").id)
    }
}
