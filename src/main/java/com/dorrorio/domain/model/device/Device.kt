/*
 * Immutable device record in which only id is required and every other field has a default.
 */
package com.dorrorio.domain.model.device

data class Device(
    val id: Int,
    val deviceName: String? = null,
    val deviceType: String? = null,
    val appVersion: String? = null,
    val lastSeenAt: String? = null,
    val createdAt: String? = null,
    val current: Boolean = false,
)
