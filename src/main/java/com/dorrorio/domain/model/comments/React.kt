/*
 * Describes one reaction as read from JSON by Gson, each property bound to its snake_case key
 * through SerializedName.
 */
package com.dorrorio.domain.model.comments

import com.google.gson.annotations.SerializedName

/**
 * Only id and reactType have no default values.
 */
data class React(
    @SerializedName("id")
    val id: Int,
    @SerializedName("react_type")
    val reactType: String,
    @SerializedName("reactable_type")
    val reactableType: String? = null,
    @SerializedName("reactable_id")
    val reactableId: Int = 0,
    @SerializedName("user_id")
    val userId: Int = 0,
    @SerializedName("created_at")
    val createdAt: String? = null,
    @SerializedName("updated_at")
    val updatedAt: String? = null
)
