/*
 * Immutable point-in-time view of one download's state and byte progress, with a derived check for
 * whether it has finished.
 */
package com.dorrorio.domain.model.download

import java.util.UUID

data class DownloadSnapshot(
    val id: UUID,
    val contentId: Int,
    val mediaType: String,
    val title: String,
    val resolution: String,
    val state: DownloadState,
    val downloadedBytes: Long,
    val totalBytes: Long?,
    val progressPercent: Int,
    val errorMessage: String?,
    val updatedAtMillis: Long,
) {
    /**
     * True for COMPLETED, FAILED or CANCELLED, and every other state counts as still active.
     */
    val isTerminal: Boolean
        get() = state == DownloadState.COMPLETED || state == DownloadState.FAILED || state == DownloadState.CANCELLED
}
