/*
 * Builds a Material 3 Typography whose fifteen styles are the library defaults with only the font
 * family switched to the bundled Cairo font, and provides it through a static composition local.
 */
package app.core

import androidx.compose.material3.Typography
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import com.playcine.smart.R

val CairoFontFamily: FontFamily = FontFamily(Font(R.font.cairo))

/** Material3 default typography in the app's font. */
val AppTypography: Typography = Typography().run {
    // copy changes only the family, so sizes, weights and line heights stay as the defaults set
    // them.
    fun TextStyle.cairo(): TextStyle = copy(fontFamily = CairoFontFamily)
    Typography(
        displayLarge.cairo(), displayMedium.cairo(), displaySmall.cairo(),
        headlineLarge.cairo(), headlineMedium.cairo(), headlineSmall.cairo(),
        titleLarge.cairo(), titleMedium.cairo(), titleSmall.cairo(),
        bodyLarge.cairo(), bodyMedium.cairo(), bodySmall.cairo(),
        labelLarge.cairo(), labelMedium.cairo(), labelSmall.cairo(),
    )
}

/**
 * A static local suits a value that never changes. Without a provider, readers get AppTypography.
 */
val LocalAppTypography = staticCompositionLocalOf { AppTypography }
