/*
 * Holds one comment notification as Gson reads it from snake_case JSON, with the related comment
 * and acting author nested inside. isRead is the only var, so a caller can mark the item read in
 * place.
 */
package com.dorrorio.domain.model.notifications

import com.google.gson.annotations.SerializedName
import com.dorrorio.domain.model.comments.Author
import com.dorrorio.domain.model.comments.Comment

data class CommentNotification(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("type") val type: String? = null,
    @SerializedName("reaction_type") val reactionType: String? = null,
    @SerializedName("message") val message: String? = null,
    @SerializedName("is_read") var isRead: Boolean = false,
    @SerializedName("created_at") val createdAt: String? = null,
    @SerializedName("comment") val comment: Comment? = null,
    @SerializedName("actor") val actor: Author? = null
)
