/*
 * Lists the selectable theme choices and parses a stored name back into one, returning DEFAULT
 * rather than failing on unknown input.
 */
package com.dorrorio.domain.model.preferences

enum class ThemeType {
    DEFAULT,
    DYNAMIC,
    CATPPUCCIN,
    CLOUDFLARE,
    COTTON_CANDY,
    DOOM,
    GREEN_APPLE,
    GRUVBOX,
    KANAGAWA,
    LAVENDER,
    MIDNIGHT,
    MOCHA,
    STRAWBERRY,
    TIDAL,
    NORD,
    ROSE_PINE,
    TAKO_GREEN,
    TOKYO_NIGHT,
    YIN_YANG,
    YOTSUBA,
    SAPPHIRE,
    SUNSET,
    OCEAN,
    FOREST,
    ROSE_GOLD,
    VIOLET,
    AMBER,
    CORAL,
    SLATE,
    DRACULA,
    MONOCHROME;
    
    companion object {
        // Falls back to DEFAULT when no entry has the given name
        fun fromString(value: String): ThemeType {
            // Matching is exact and case-sensitive on the constant name, so "nord" yields DEFAULT
            // while "NORD" yields NORD.
            return entries.firstOrNull { it.name == value } ?: DEFAULT
        }
    }
}
