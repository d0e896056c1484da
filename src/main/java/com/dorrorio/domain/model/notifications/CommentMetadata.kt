/*
 * Carries comment reaction details as a NotificationMetadata, with every field optional and
 * defaulting to null.
 */
package com.dorrorio.domain.model.notifications

data class CommentMetadata(
    val commentId: Int? = null,
    val reactionType: String? = null,
    val mediaId: Int? = null,
    val mediaType: String? = null
) : NotificationMetadata
