package com.dorrorio.domain.model.notifications

/**
 * Every field defaults to null, so partial metadata maps still convert.
 */
data class ReportMetadata(
    val reportId: Int? = null,
    val status: String? = null,
    val mediaId: Int? = null,
    val mediaType: String? = null
) : NotificationMetadata
