/*
 * Carries one related-media entry as Gson reads it, each property bound by @SerializedName to its
 * snake_case JSON key.
 */
package com.dorrorio.data.remote.dto.media

import com.google.gson.annotations.SerializedName

/**
 * Only id and type are non-null; season and releaseYear are kept as strings, and relationshipType
 * pairs with relationshipLabel.
 */
data class RelatedDto(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String? = null,
    @SerializedName("type") val type: String,
    @SerializedName("season") val season: String? = null,
    @SerializedName("release_year") val releaseYear: String? = null,
    @SerializedName("poster_path") val posterPath: String? = null,
    @SerializedName("relationship_type") val relationshipType: String? = null,
    @SerializedName("relationship_label") val relationshipLabel: String? = null,
    @SerializedName("description") val description: String? = null,
)
