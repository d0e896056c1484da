/*
 * Checks that each stored ThemeType maps to a TV theme: DYNAMIC falls back to Default and is not
 * offered, and every other type round-trips through themeType.
 */
package com.dorrorio.tv.ui.theme

import app.core.TvAppTheme
import com.dorrorio.domain.model.preferences.ThemeType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class TvThemeOptionsTest {
    @Test
    fun storedThemeTypesMapToTheirTvThemeAndHiddenOnesFallBackToDefault() {
        // DYNAMIC (the stored default) is not offered on TV.
        assertEquals(TvAppTheme.Default, ThemeType.DYNAMIC.toTvAppTheme())
        assertFalse(TvThemeOptions.contains(TvAppTheme.Dynamic))
        // Iterates over every enum entry except DYNAMIC, so a new ThemeType without a matching TV
        // theme fails here.
        for (type in ThemeType.entries - ThemeType.DYNAMIC) {
            assertEquals(type, type.toTvAppTheme().themeType)
        }
    }
}
