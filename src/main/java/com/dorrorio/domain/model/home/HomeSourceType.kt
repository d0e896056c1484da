/*
 * Lists the section source kinds a backend value can name, each paired with its wire string.
 */
package com.dorrorio.domain.model.home

enum class HomeSourceType(val apiValue: String) {
    FEATURED("featured"),
    PINNED("pinned"),
    ONGOING("ongoing"),
    TRENDING("trending"),
    UPCOMING("upcoming"),
    THIS_MONTH("this_month"),
    RANDOM("random"),
    LATEST("latest"),
    POPULAR("popular"),
    LATEST_EPISODES("latest_episodes"),
    GENRE("genre"),
    NETWORK("network"),
    COLLECTIONS("collections"),
    COLLECTION("collection"),
    CUSTOM("custom"),
    POPULAR_PEOPLE("popular_people"),
    UNKNOWN("unknown");

    companion object {
        fun fromApi(value: String?): HomeSourceType {
            // Matches the wire string case-insensitively, so "Trending" gives TRENDING; null or
            // unmatched text gives UNKNOWN.
            return entries.firstOrNull { it.apiValue.equals(value, ignoreCase = true) } ?: UNKNOWN
        }
    }
}
