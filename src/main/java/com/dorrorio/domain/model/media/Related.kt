/*
 * Describes a title linked to another along with how they relate. The id and type have no
 * defaults, so callers must supply both.
 */
package com.dorrorio.domain.model.media

data class Related(
    val id: Int,
    val name: String? = null,
    val type: String,
    val season: String? = null,
    val releaseYear: String? = null,
    val posterPath: String?= null,
    val relationshipType: String? = null,
    val relationshipLabel: String? = null,
    val description: String? = null
)
