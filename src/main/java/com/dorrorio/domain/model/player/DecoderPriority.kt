/*
 * Serializable enum of three decoder priority choices, encoded by constant name.
 */
package com.dorrorio.domain.model.player

import kotlinx.serialization.Serializable

@Serializable
enum class DecoderPriority {
    PREFER_DEVICE,
    PREFER_APP,
    DEVICE_ONLY
}
