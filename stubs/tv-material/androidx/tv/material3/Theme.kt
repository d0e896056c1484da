// Stand-in for androidx.tv:tv-material (the registry here does not serve it): the theme types the
// app uses, on top of Compose material3.
package androidx.tv.material3

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.material3.darkColorScheme

class ColorScheme(
    val primary: Color, val onPrimary: Color, val primaryContainer: Color, val onPrimaryContainer: Color,
    val inversePrimary: Color, val secondary: Color, val onSecondary: Color, val secondaryContainer: Color,
    val onSecondaryContainer: Color, val tertiary: Color, val onTertiary: Color, val tertiaryContainer: Color,
    val onTertiaryContainer: Color, val background: Color, val onBackground: Color, val surface: Color,
    val onSurface: Color, val surfaceVariant: Color, val onSurfaceVariant: Color, val surfaceTint: Color,
    val inverseSurface: Color, val inverseOnSurface: Color, val error: Color, val onError: Color,
    val errorContainer: Color, val onErrorContainer: Color, val border: Color, val borderVariant: Color,
    val scrim: Color,
)

private val M3Type = androidx.compose.material3.Typography()

class Typography(
    val displayLarge: TextStyle = M3Type.displayLarge,
    val displayMedium: TextStyle = M3Type.displayMedium,
    val displaySmall: TextStyle = M3Type.displaySmall,
    val headlineLarge: TextStyle = M3Type.headlineLarge,
    val headlineMedium: TextStyle = M3Type.headlineMedium,
    val headlineSmall: TextStyle = M3Type.headlineSmall,
    val titleLarge: TextStyle = M3Type.titleLarge,
    val titleMedium: TextStyle = M3Type.titleMedium,
    val titleSmall: TextStyle = M3Type.titleSmall,
    val bodyLarge: TextStyle = M3Type.bodyLarge,
    val bodyMedium: TextStyle = M3Type.bodyMedium,
    val bodySmall: TextStyle = M3Type.bodySmall,
    val labelLarge: TextStyle = M3Type.labelLarge,
    val labelMedium: TextStyle = M3Type.labelMedium,
    val labelSmall: TextStyle = M3Type.labelSmall,
)

private val LocalColorScheme = staticCompositionLocalOf {
    darkColorScheme().run {
        // Each field comes from the material3 dark scheme, with border set to primary and
        // borderVariant set to outlineVariant, whereas the default dark scheme in tv-material uses
        // its own colour tokens, so the default colours can differ.
        ColorScheme(
            primary, onPrimary, primaryContainer, onPrimaryContainer, inversePrimary, secondary, onSecondary,
            secondaryContainer, onSecondaryContainer, tertiary, onTertiary, tertiaryContainer, onTertiaryContainer,
            background, onBackground, surface, onSurface, surfaceVariant, onSurfaceVariant, surfaceTint,
            inverseSurface, inverseOnSurface, error, onError, errorContainer, onErrorContainer, primary,
            outlineVariant, scrim,
        )
    }
}
private val LocalTypography = staticCompositionLocalOf { Typography() }

/** Shared with material3, so material3 Text/Icon inside a TV Surface take its content colour. */
val LocalContentColor: ProvidableCompositionLocal<Color> = androidx.compose.material3.LocalContentColor

/**
 * Unlike MaterialTheme in tv-material, colorScheme and typography have no defaults here, and there
 * is no shapes parameter or shapes property on the object below.
 */
@Composable
fun MaterialTheme(colorScheme: ColorScheme, typography: Typography, content: @Composable () -> Unit) {
    CompositionLocalProvider(LocalColorScheme provides colorScheme, LocalTypography provides typography) {
        ProvideTextStyle(typography.bodyLarge, content)
    }
}

object MaterialTheme {
    val colorScheme: ColorScheme
        @Composable @ReadOnlyComposable get() = LocalColorScheme.current
    val typography: Typography
        @Composable @ReadOnlyComposable get() = LocalTypography.current
}
