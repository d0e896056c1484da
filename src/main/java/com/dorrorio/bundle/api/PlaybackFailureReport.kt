/*
 * Carries the details of one failed playback attempt, with the HTTP status and retry-after value
 * nullable, and the thrown error.
 */
package com.dorrorio.bundle.api

data class PlaybackFailureReport(
    val mediaType: String,
    val itemId: Int,
    val directPlay: Boolean,
    val attempt: Int,
    val elapsedMs: Long,
    val httpStatus: Int?,
    val retryAfterSeconds: Long?,
    val exceptionType: String,
    val error: Throwable,
)
