/*
 * Holds an optional type string paired with an optional message.
 */
package com.dorrorio.domain.model

data class WatchType(
    val type: String?,
    val message: String?,
)
