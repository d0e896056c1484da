/*
 * Lists the TV colour themes and builds Material3 colour schemes from them. Each constant ties a
 * distinct ThemeType to a label resource and four packed colour values, which Color(Long) reads as
 * ARGB. dark() uses all four values, with the night value as both background and surface. light()
 * uses only the three accents and leaves every other role at lightColorScheme's defaults. isHidden
 * is false unless a constant sets it, and only Dynamic sets it.
 */
package app.core

import androidx.annotation.StringRes
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.ui.graphics.Color
import com.dorrorio.domain.model.preferences.ThemeType
import com.playcine.smart.R

/**
 * The TV themes, one per [ThemeType]. Each is three accents plus a night background; [dark] and
 * [light] build the Material3 schemes from them. Dynamic (wallpaper) colours are not offered on TV.
 */
enum class TvAppTheme(
    val themeType: ThemeType,
    @StringRes val labelRes: Int,
    private val primary: Long,
    private val secondary: Long,
    private val tertiary: Long,
    private val night: Long,
    val isHidden: Boolean = false,
) {
    /**
     * Arguments follow constructor order: primary, secondary, tertiary, night. All four are Long,
     * so swapping two still compiles and shows up only as wrong colours on screen.
     */
    Default(ThemeType.DEFAULT, R.string.theme_default, 0xFFE50914, 0xFFB3B3B3, 0xFFFFB74D, 0xFF121212),
    /**
     * Dynamic repeats Default's four colour values exactly and differs only in being hidden, so
     * selecting it yields the same schemes as Default.
     */
    Dynamic(ThemeType.DYNAMIC, R.string.theme_dynamic, 0xFFE50914, 0xFFB3B3B3, 0xFFFFB74D, 0xFF121212, isHidden = true),
    Catppuccin(ThemeType.CATPPUCCIN, R.string.theme_catppuccin, 0xFFCBA6F7, 0xFFF5C2E7, 0xFF94E2D5, 0xFF1E1E2E),
    Cloudflare(ThemeType.CLOUDFLARE, R.string.theme_cloudflare, 0xFFF38020, 0xFFFBAD41, 0xFF404041, 0xFF1B1B1B),
    CottonCandy(ThemeType.COTTON_CANDY, R.string.theme_cotton_candy, 0xFFFF8FC7, 0xFF8FD3FF, 0xFFFFE08F, 0xFF1F1A24),
    Doom(ThemeType.DOOM, R.string.theme_doom, 0xFFFF0000, 0xFF8B0000, 0xFFFF8C00, 0xFF1B1B1B),
    GreenApple(ThemeType.GREEN_APPLE, R.string.theme_green_apple, 0xFF7ADB5B, 0xFF9ED68A, 0xFFFF6D6D, 0xFF161D14),
    Gruvbox(ThemeType.GRUVBOX, R.string.theme_gruvbox, 0xFFFABD2F, 0xFFB8BB26, 0xFF83A598, 0xFF282828),
    Kanagawa(ThemeType.KANAGAWA, R.string.theme_kanagawa, 0xFF7E9CD8, 0xFF957FB8, 0xFFE6C384, 0xFF1F1F28),
    Lavender(ThemeType.LAVENDER, R.string.theme_lavender, 0xFFA177FF, 0xFFD0BCFF, 0xFFEFB8C8, 0xFF111129),
    Midnight(ThemeType.MIDNIGHT, R.string.theme_midnight, 0xFF5C6BC0, 0xFF7986CB, 0xFF4DB6AC, 0xFF0B0F1A),
    Mocha(ThemeType.MOCHA, R.string.theme_mocha, 0xFFC69C6D, 0xFFA47551, 0xFFE0C097, 0xFF1E1815),
    Strawberry(ThemeType.STRAWBERRY, R.string.theme_strawberry, 0xFFED4A65, 0xFFFFB2B9, 0xFFF6C177, 0xFF1F1416),
    Tidal(ThemeType.TIDAL, R.string.theme_tidal, 0xFF5ED4FC, 0xFF92CEF0, 0xFF33B5E5, 0xFF001D2E),
    Nord(ThemeType.NORD, R.string.theme_nord, 0xFF88C0D0, 0xFF81A1C1, 0xFFB48EAD, 0xFF2E3440),
    RosePine(ThemeType.ROSE_PINE, R.string.theme_rose_pine, 0xFFEBBCBA, 0xFFC4A7E7, 0xFF9CCFD8, 0xFF191724),
    TakoGreen(ThemeType.TAKO_GREEN, R.string.theme_tako_green, 0xFF66BB6A, 0xFFF3B375, 0xFF66577E, 0xFF18151D),
    TokyoNight(ThemeType.TOKYO_NIGHT, R.string.theme_tokyo_night, 0xFF7AA2F7, 0xFFBB9AF7, 0xFF7DCFFF, 0xFF1A1B26),
    YinYang(ThemeType.YIN_YANG, R.string.theme_yin_yang, 0xFFFFFFFF, 0xFFB3B3B3, 0xFF808080, 0xFF000000),
    Yotsuba(ThemeType.YOTSUBA, R.string.theme_yotsuba, 0xFFFFB59D, 0xFFE7BDB1, 0xFFD7C68D, 0xFF211A18),
    Sapphire(ThemeType.SAPPHIRE, R.string.theme_sapphire, 0xFF1A73E8, 0xFF8AB4F8, 0xFF4285F4, 0xFF0D1B2A),
    Sunset(ThemeType.SUNSET, R.string.theme_sunset, 0xFFFF7043, 0xFFFFB74D, 0xFFEC407A, 0xFF1E1414),
    Ocean(ThemeType.OCEAN, R.string.theme_ocean, 0xFF0097A7, 0xFF4DD0E1, 0xFF26A69A, 0xFF071A1F),
    Forest(ThemeType.FOREST, R.string.theme_forest, 0xFF2E7D32, 0xFF81C784, 0xFFA1887F, 0xFF0F1A10),
    RoseGold(ThemeType.ROSE_GOLD, R.string.theme_rose_gold, 0xFFB76E79, 0xFFE8C4C4, 0xFFD4AF37, 0xFF1C1516),
    Violet(ThemeType.VIOLET, R.string.theme_violet, 0xFF8E24AA, 0xFFCE93D8, 0xFF7C4DFF, 0xFF170E1C),
    Amber(ThemeType.AMBER, R.string.theme_amber, 0xFFFFB300, 0xFFFFD54F, 0xFFFF8F00, 0xFF1C1708),
    Coral(ThemeType.CORAL, R.string.theme_coral, 0xFFFF7F50, 0xFFFFAB91, 0xFF4DB6AC, 0xFF1E1512),
    Slate(ThemeType.SLATE, R.string.theme_slate, 0xFF708090, 0xFF90A4AE, 0xFFB0BEC5, 0xFF15191C),
    Dracula(ThemeType.DRACULA, R.string.theme_dracula, 0xFFBD93F9, 0xFFFF79C6, 0xFF50FA7B, 0xFF282A36),
    /**
     * The semicolon closes the constant list; the enum needs it because member functions follow.
     */
    Monochrome(ThemeType.MONOCHROME, R.string.theme_monochrome, 0xFFE0E0E0, 0xFF9E9E9E, 0xFF757575, 0xFF0A0A0A);

    /**
     * Roles not passed here, such as the on-colours and containers, keep darkColorScheme's
     * defaults and are not derived from these accents.
     */
    fun dark(): ColorScheme = darkColorScheme(
        primary = Color(primary),
        secondary = Color(secondary),
        tertiary = Color(tertiary),
        background = Color(night),
        surface = Color(night),
    )

    /**
     * The night value is not used, so every light scheme has the same default background and
     * surface, whichever theme is chosen.
     */
    fun light(): ColorScheme = lightColorScheme(
        primary = Color(primary),
        secondary = Color(secondary),
        tertiary = Color(tertiary),
    )
}
