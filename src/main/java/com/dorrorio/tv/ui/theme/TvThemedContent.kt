/*
 * Wraps TV content in TvTheme using the palette and AMOLED flag from TvThemeViewModel. It can also
 * paint the hosting window with that theme's background color. The theme state is collected as
 * Compose state, so a preference change recomposes the themed tree.
 */
package com.dorrorio.tv.ui.theme

import android.graphics.drawable.ColorDrawable
import androidx.activity.compose.LocalActivity
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel

@Composable
fun TvThemedContent(
    windowBackground: Boolean = true,
    model: TvThemeViewModel = hiltViewModel(),
    content: @Composable () -> Unit,
) {
    val theme by model.theme.collectAsState()
    // The AMOLED flag is passed as isSystemInDarkTheme, so that flag alone decides the dark
    // variant, not the device setting.
    TvTheme(palette = theme.appTheme, isSystemInDarkTheme = theme.amoled) {
        if (windowBackground) {
            // This is read inside TvTheme, so the color comes from the selected palette and not
            // from an outer theme.
            WindowBackground(MaterialTheme.colorScheme.background)
        }
        content()
    }
}

// Paints the hosting activity's window with the theme color.
@Composable
private fun WindowBackground(color: Color) {
    // When no activity is available, nothing is painted.
    val window = LocalActivity.current?.window ?: return
    val colorInt = color.toArgb()
    // SideEffect runs after each successful composition, so the window picks up a new color
    // whenever the theme changes.
    SideEffect {
        window.setBackgroundDrawable(ColorDrawable(colorInt))
    }
}
