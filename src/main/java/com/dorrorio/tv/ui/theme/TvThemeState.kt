/*
 * Holds the theme state the TV screens are drawn with; the default is the Default palette with
 * AMOLED off.
 */
package com.dorrorio.tv.ui.theme

import app.core.TvAppTheme

data class TvThemeState(
    val appTheme: TvAppTheme = TvAppTheme.Default,
    val amoled: Boolean = false,
)
