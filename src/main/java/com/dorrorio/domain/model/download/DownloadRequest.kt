package com.dorrorio.domain.model.download

/**
 * Domain model: A request to download media.
 */
data class DownloadRequest(
    /** Content ID */
    val contentId: Int,
    /** Media type */
    val mediaType: String,
    /** Display title for the download */
    val title: String,
    /** Source URL for the download */
    val sourceUrl: String,
    /** Resolution */
    val resolution: String,
    /** Expected file size in bytes */
    val expectedSizeBytes: Long?,
    /** Cover URL (optional) */
    val thumbnailUrl: String?,
    /** Optional episode metadata */
    val episodeNumber: Int? = null,
    val seasonNumber: Int? = null,
)
