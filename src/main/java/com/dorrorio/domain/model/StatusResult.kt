/*
 * Generic result holding a success flag, optional message and payload, defaulting to failure.
 */
package com.dorrorio.domain.model

data class StatusResult<T>(
    val success: Boolean = false,
    val message: String? = null,
    val data: T? = null,
)
