/*
 * Immutable comment record that bundles text, media link, moderation flags, reply count, author
 * and reaction data; every field has a default, so it can be built partially.
 */
package com.dorrorio.domain.model.comments

data class Comment(
    val id: Int = 0,
    val content: Content? = null,
    val comment: String? = null,
    val mediaId: Int = 0,
    val mediaType: String? = null,
    val isSpoiler: Boolean = false,
    val isDeleted: Boolean = false,
    val isApproved: Boolean = false,
    val image: String? = null,
    val repliesCount: Int = 0,
    val author: Author? = null,
    val userReact: UserReact? = null,
    val reactSummary: ReactSummary? = null,
    val createdAt: String? = null
)
