/*
 * Declares download operations keyed by the UUID that enqueue returns, plus untyped flows for all
 * downloads and for one download.
 */
package com.dorrorio.bundle.api

import com.dorrorio.domain.model.download.DownloadRequest
import kotlinx.coroutines.flow.Flow
import java.util.UUID

interface DownloadController {
    fun enqueue(request: DownloadRequest): UUID
    fun pause(id: UUID)
    fun resume(id: UUID)
    fun cancel(id: UUID)
    fun retry(id: UUID)
    val downloads: Flow<*>
    fun observe(id: UUID): Flow<*>
}
