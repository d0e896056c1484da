package com.dorrorio.domain.model.notifications

/**
 * Every field defaults to null, so partial metadata maps still convert.
 */
data class PushMetadata(
    val mediaId: Int? = null,
    val mediaType: String? = null
) : NotificationMetadata
