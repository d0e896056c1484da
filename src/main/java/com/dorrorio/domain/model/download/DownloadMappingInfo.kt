/*
 * Immutable record linking content and media IDs to a download ID, where only episodeNumber may be
 * null.
 */
package com.dorrorio.domain.model.download

data class DownloadMappingInfo(
    val id: Int,
    val contentId: Int,
    val mediaId: Int,
    val mediaType: String,
    val downloadId: String,
    val mediaName: String,
    val contentName: String,
    val episodeNumber: Float?,
    val coverUrl: String,
)
