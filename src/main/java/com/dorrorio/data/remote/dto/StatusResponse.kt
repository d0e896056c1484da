/*
 * Generic wrapper that pairs a success flag and message with a typed data payload.
 */
package com.dorrorio.data.remote.dto

data class StatusResponse<T>(
    val success: Boolean? = false,
    val message: String?,
    val data: T
)
