/*
 * Builds the list of theme choices the TV picker can show, and how many pages they fill. It also
 * converts a stored ThemeType preference into the TvAppTheme used to draw the TV app. The page
 * constants lay the visible options out in two rows of five, and the conversion never returns a
 * hidden theme.
 */
package com.dorrorio.tv.ui.theme

import com.dorrorio.domain.model.preferences.ThemeType
import app.core.TvAppTheme

const val TV_THEME_COLUMNS = 5
/**
 * Two full rows per page, so each page holds 10 themes.
 */
const val TV_THEME_PAGE_SIZE = TV_THEME_COLUMNS * 2

/**
 * Keeps the order of the enum entries and drops every entry marked isHidden.
 */
val TvThemeOptions = TvAppTheme.entries.filterNot { it.isHidden }
/**
 * Rounds up so a partly filled last page still counts: 23 options give (23 + 9) / 10 = 3 pages.
 */
val TvThemePageCount: Int = (TvThemeOptions.size + TV_THEME_PAGE_SIZE - 1) / TV_THEME_PAGE_SIZE

// Hidden themes are not offered on TV, so they fall back to the default theme.
fun ThemeType.toTvAppTheme(): TvAppTheme = when (this) {
    // Each ThemeType maps to its TvAppTheme one to one, and the result is then passed through the
    // isHidden check below.
    ThemeType.DEFAULT -> TvAppTheme.Default
    ThemeType.DYNAMIC -> TvAppTheme.Dynamic
    ThemeType.CATPPUCCIN -> TvAppTheme.Catppuccin
    ThemeType.CLOUDFLARE -> TvAppTheme.Cloudflare
    ThemeType.COTTON_CANDY -> TvAppTheme.CottonCandy
    ThemeType.DOOM -> TvAppTheme.Doom
    ThemeType.GREEN_APPLE -> TvAppTheme.GreenApple
    ThemeType.GRUVBOX -> TvAppTheme.Gruvbox
    ThemeType.KANAGAWA -> TvAppTheme.Kanagawa
    ThemeType.LAVENDER -> TvAppTheme.Lavender
    ThemeType.MIDNIGHT -> TvAppTheme.Midnight
    ThemeType.MOCHA -> TvAppTheme.Mocha
    ThemeType.STRAWBERRY -> TvAppTheme.Strawberry
    ThemeType.TIDAL -> TvAppTheme.Tidal
    ThemeType.NORD -> TvAppTheme.Nord
    ThemeType.ROSE_PINE -> TvAppTheme.RosePine
    ThemeType.TAKO_GREEN -> TvAppTheme.TakoGreen
    ThemeType.TOKYO_NIGHT -> TvAppTheme.TokyoNight
    ThemeType.YIN_YANG -> TvAppTheme.YinYang
    ThemeType.YOTSUBA -> TvAppTheme.Yotsuba
    ThemeType.SAPPHIRE -> TvAppTheme.Sapphire
    ThemeType.SUNSET -> TvAppTheme.Sunset
    ThemeType.OCEAN -> TvAppTheme.Ocean
    ThemeType.FOREST -> TvAppTheme.Forest
    ThemeType.ROSE_GOLD -> TvAppTheme.RoseGold
    ThemeType.VIOLET -> TvAppTheme.Violet
    ThemeType.AMBER -> TvAppTheme.Amber
    ThemeType.CORAL -> TvAppTheme.Coral
    ThemeType.SLATE -> TvAppTheme.Slate
    ThemeType.DRACULA -> TvAppTheme.Dracula
    ThemeType.MONOCHROME -> TvAppTheme.Monochrome
}.let { selected -> if (selected.isHidden) TvAppTheme.Default else selected }
