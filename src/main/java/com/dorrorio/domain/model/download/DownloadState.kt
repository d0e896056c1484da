/*
 * Names the six states a download can be in.
 */
package com.dorrorio.domain.model.download

enum class DownloadState {
    QUEUED,
    RUNNING,
    PAUSED,
    COMPLETED,
    FAILED,
    CANCELLED
}
