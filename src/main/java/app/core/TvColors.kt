package app.core

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/** Colours the TV screens read besides the Material scheme (text left Unspecified follows the theme's content colour). */
data class TvColors(
    val textPrimary: Color = Color.Unspecified,
    val error: Color = Color(0xFFD32F2F),
    val badgeBackground: Color = Color(0xE6202020),
    val badgeBorder: Color = Color(0x66FFFFFF),
    val badgeContent: Color = Color.White,
    val orangeSurface: Color = Color(0xFFE8772E),
    val orangeContent: Color = Color.White,
    val purpleSurface: Color = Color(0xFF7A4FD6),
    val purpleContent: Color = Color.White,
    val greenSurface: Color = Color(0xFF2E9E5B),
    val greenContent: Color = Color.White,
    val neutralSurface: Color = Color(0xFF3D5A80),
    val neutralContent: Color = Color.White,
)

val LocalTvColors = staticCompositionLocalOf { TvColors() }
