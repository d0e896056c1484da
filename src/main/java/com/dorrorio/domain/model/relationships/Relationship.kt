/*
 * Link between a parent media and a child media, mapped by Gson, where each side has its own id,
 * media type and relationship type.
 */
package com.dorrorio.domain.model.relationships

import com.google.gson.annotations.SerializedName

/**
 * Only description is optional, so in Kotlin both ends and both relationship types must be given
 * when constructing.
 */
data class Relationship(
    @SerializedName("parent_media_id")
    val parentMediaId: Int,

    @SerializedName("parent_media_type")
    val parentMediaType: String,

    @SerializedName("child_media_id")
    val childMediaId: Int,

    @SerializedName("child_media_type")
    val childMediaType: String,

    @SerializedName("parent_relationship_type")
    val parentRelationshipType: String,

    @SerializedName("child_relationship_type")
    val childRelationshipType: String,

    @SerializedName("description")
    val description: String? = null
)
