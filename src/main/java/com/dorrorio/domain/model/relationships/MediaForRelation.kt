/*
 * Media entry mapped by Gson, where each SerializedName ties a snake_case JSON key to a camelCase
 * property.
 */
package com.dorrorio.domain.model.relationships

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and defaults to null, so the entry can be built with any subset of
 * fields.
 */
data class MediaForRelation(
    @SerializedName("id")
    val id: Int? = null,

    @SerializedName("name")
    val name: String? = null,

    @SerializedName("other_names")
    val otherNames: String? = null,

    @SerializedName("original_name")
    val originalName: String? = null,

    @SerializedName("poster_path")
    val posterPath: String? = null,

    @SerializedName("media_type")
    val mediaType: String? = null
)
