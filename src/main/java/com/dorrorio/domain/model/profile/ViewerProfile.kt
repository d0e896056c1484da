/*
 * Holds one viewer profile's flags, status, avatar and delete or restore fields as an immutable
 * value that kotlinx.serialization can encode and decode.
 */
package com.dorrorio.domain.model.profile

import kotlinx.serialization.Serializable

/**
 * Properties with defaults are optional when decoding, so missing ones take the declared true,
 * false or null; the six without defaults must be present.
 */
@Serializable
data class ViewerProfile(
    val id: Long,
    val name: String,
    val isMain: Boolean,
    val isKids: Boolean,
    val hasPin: Boolean,
    val status: String,
    val cloudEnabled: Boolean = true,
    val avatarKey: String? = null,
    val canInteract: Boolean = true,
    val maturityLevel: Int? = null,
    val canRestore: Boolean = false,
    val purgeAfter: String? = null,
    val avatarPath: String? = null,
    val canDelete: Boolean = false,
    val deleteAvailableAt: String? = null,
)
