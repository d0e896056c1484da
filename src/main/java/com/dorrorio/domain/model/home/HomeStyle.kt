/*
 * Maps a wire style string to one of the section display styles.
 */
package com.dorrorio.domain.model.home

enum class HomeStyle(val apiValue: String) {
    FEATURED("hero"),
    EPISODE("episode"),
    SLIDER("slider"),
    GRID("grid"),
    LANDSCAPE("landscape"),
    COLLECTION("collection"),
    PEOPLE("people"),
    POSTER_ROW("poster"),
    UNKNOWN("unknown");

    companion object {
        fun fromApi(value: String?): HomeStyle {
            // Matches case-insensitively, so "HERO" gives FEATURED; null or unrecognized text
            // falls back to POSTER_ROW rather than UNKNOWN.
            return entries.firstOrNull { it.apiValue.equals(value, ignoreCase = true) } ?: POSTER_ROW
        }
    }
}
