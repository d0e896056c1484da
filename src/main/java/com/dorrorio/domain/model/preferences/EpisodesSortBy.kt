/*
 * Sets episode order to descending or ascending, each with a lowercase string code.
 */
package com.dorrorio.domain.model.preferences

enum class EpisodesSortBy(
    val type: String
) {
    DESC("desc"),
    ASC("asc"),
}
