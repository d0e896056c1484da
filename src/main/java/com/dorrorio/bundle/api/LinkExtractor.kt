/*
 * Declares a service that checks URL hosts and extracts videos, returning either the videos with a
 * multi-quality flag or a failure reason.
 */
package com.dorrorio.bundle.api

import com.dorrorio.domain.model.stream.ExtractFailure
import com.dorrorio.domain.model.stream.ExtractedVideo

interface LinkExtractor {

    sealed interface Result {
        data class Success(
            val videos: List<ExtractedVideo>,
            val isMultiQuality: Boolean,
        ) : Result

        data class Failure(val reason: ExtractFailure) : Result
    }

    fun isHostSupported(url: String): Boolean

    suspend fun extract(url: String): Result

    /**
     * By default the headers are ignored and the call delegates to extract(url).
     */
    suspend fun extract(url: String, headers: Map<String, String>): Result = extract(url)
}
