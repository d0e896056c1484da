/*
 * Wraps content in both the TV Material theme and the regular Material3 theme, both fed from one
 * light or dark color scheme taken from palette, so components from either library read the same
 * colors. TV text styles are the default TV typography with the Cairo font swapped in. Material3
 * and LocalAppTypography use AppTypography.
 */
package com.dorrorio.tv.ui.theme

import androidx.compose.material3.ColorScheme as Material3ColorScheme
import androidx.compose.material3.MaterialTheme as Material3Theme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.text.TextStyle
import androidx.tv.material3.ColorScheme
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Typography
import app.core.AppTypography
import app.core.CairoFontFamily
import app.core.LocalAppTypography
import app.core.TvAppTheme

@Composable
fun TvTheme(
    palette: TvAppTheme = TvAppTheme.Default,
    isSystemInDarkTheme: Boolean = false,
    content: @Composable () -> Unit,
) {
    // Recomputed only when palette or the dark flag changes. The result is a Material3 color
    // scheme, and it is also the key for the TV conversion below.
    val typographyPalette = remember(palette, isSystemInDarkTheme) {
        if (isSystemInDarkTheme) palette.dark() else palette.light()
    }
    val tvColorScheme = remember(typographyPalette) { typographyPalette.toTvColorScheme() }

    MaterialTheme(
        colorScheme = tvColorScheme,
        typography = TvBrandTypography,
    ) {
        // Material3 reads its own theme values, so nesting it inside the TV theme leaves the TV
        // colors and typography in place for TV components.
        Material3Theme(
            colorScheme = typographyPalette,
            typography = AppTypography,
        ) {
            CompositionLocalProvider(LocalAppTypography provides AppTypography, content = content)
        }
    }
}

/**
 * Built once at first use. Each of the 15 styles of the default TV Typography keeps its size,
 * weight and spacing and only has its font family replaced by CairoFontFamily.
 */
private val TvBrandTypography: Typography = Typography().run {
    fun TextStyle.cairo(): TextStyle = copy(fontFamily = CairoFontFamily)

    Typography(
        displayLarge = displayLarge.cairo(),
        displayMedium = displayMedium.cairo(),
        displaySmall = displaySmall.cairo(),
        headlineLarge = headlineLarge.cairo(),
        headlineMedium = headlineMedium.cairo(),
        headlineSmall = headlineSmall.cairo(),
        titleLarge = titleLarge.cairo(),
        titleMedium = titleMedium.cairo(),
        titleSmall = titleSmall.cairo(),
        bodyLarge = bodyLarge.cairo(),
        bodyMedium = bodyMedium.cairo(),
        bodySmall = bodySmall.cairo(),
        labelLarge = labelLarge.cairo(),
        labelMedium = labelMedium.cairo(),
        labelSmall = labelSmall.cairo(),
    )
}

/**
 * Copies each shared color role one to one. The TV-only border role takes primary and
 * borderVariant takes outlineVariant.
 */
private fun Material3ColorScheme.toTvColorScheme(): ColorScheme {
    return ColorScheme(
        primary = primary,
        onPrimary = onPrimary,
        primaryContainer = primaryContainer,
        onPrimaryContainer = onPrimaryContainer,
        inversePrimary = inversePrimary,
        secondary = secondary,
        onSecondary = onSecondary,
        secondaryContainer = secondaryContainer,
        onSecondaryContainer = onSecondaryContainer,
        tertiary = tertiary,
        onTertiary = onTertiary,
        tertiaryContainer = tertiaryContainer,
        onTertiaryContainer = onTertiaryContainer,
        background = background,
        onBackground = onBackground,
        surface = surface,
        onSurface = onSurface,
        surfaceVariant = surfaceVariant,
        onSurfaceVariant = onSurfaceVariant,
        surfaceTint = surfaceTint,
        inverseSurface = inverseSurface,
        inverseOnSurface = inverseOnSurface,
        error = error,
        onError = onError,
        errorContainer = errorContainer,
        onErrorContainer = onErrorContainer,
        border = primary,
        borderVariant = outlineVariant,
        scrim = scrim,
    )
}
