/*
 * Holds the fixed list of keyboard layouts and derives the enabled subset, the default layout and
 * whether switching is possible. With the flags shown, only latin and portuguese_br are enabled,
 * so DEFAULT is latin and CAN_SWITCH is true.
 */
package com.dorrorio.tv.ui.components

import com.dorrorio.tv.R

internal object TvKeyboardLayouts {
    private const val LATIN_LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ"
    private const val DIGITS = "1234567890"
    private const val ARABIC_LETTERS = "\u0627\u0628\u062a\u062b\u062c\u062d\u062e\u062f\u0630\u0631\u0632\u0633\u0634\u0635\u0636\u0637\u0638\u0639\u063a\u0641\u0642\u0643\u0644\u0645\u0646\u0647\u0648\u064a\u0627\u0621\u0629\u0649"

    val ALL: List<TvKeyboardLayout> = listOf(
        TvKeyboardLayout(
            id = "latin",
            labelRes = R.string.tv_keyboard_layout_latin,
            keys = LATIN_LETTERS + DIGITS
        ),
        TvKeyboardLayout(
            id = "arabic",
            labelRes = R.string.tv_keyboard_layout_arabic,
            keys = ARABIC_LETTERS + DIGITS,
            enabled = false
        ),
        TvKeyboardLayout(
            id = "spanish",
            labelRes = R.string.tv_keyboard_layout_spanish,
            keys = LATIN_LETTERS + "\u00d1\u00c1\u00c9\u00cd\u00d3\u00da\u00dc" + DIGITS,
            enabled = false
        ),
        TvKeyboardLayout(
            id = "portuguese_br",
            labelRes = R.string.tv_keyboard_layout_portuguese_br,
            keys = LATIN_LETTERS + "\u00c7\u00c3\u00d5\u00c1\u00c2\u00c0\u00c9\u00ca\u00cd\u00d3\u00d4\u00da" + DIGITS,
            enabled = true
        )
    )

    val ENABLED: List<TvKeyboardLayout> = ALL.filter { it.enabled }

    /**
     * At least one layout must stay enabled, because first() throws on an empty list and this runs
     * when the object is initialised.
     */
    val DEFAULT: TvKeyboardLayout = ENABLED.first()

    val CAN_SWITCH: Boolean = ENABLED.size > 1

    /**
     * An unknown or disabled id falls back to DEFAULT instead of failing.
     */
    fun byId(id: String): TvKeyboardLayout = ENABLED.firstOrNull { it.id == id } ?: DEFAULT

    /**
     * Cycles through the enabled layouts. With two enabled, latin goes to portuguese_br, and
     * portuguese_br wraps to index 0, which is latin. A layout not in ENABLED gives indexOf -1, so
     * it moves to the first enabled one.
     */
    fun next(current: TvKeyboardLayout): TvKeyboardLayout {
        return ENABLED[(ENABLED.indexOf(current) + 1) % ENABLED.size]
    }
}
