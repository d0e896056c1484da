/*
 * Serializable orientation modes for the player, ranging from free rotation to fixed or
 * sensor-driven portrait and landscape.
 */
package com.dorrorio.domain.model.player

import kotlinx.serialization.Serializable

@Serializable
enum class PlayerOrientation {
    Free,
    Video,
    Portrait,
    ReversePortrait,
    SensorPortrait,
    Landscape,
    ReverseLandscape,
    SensorLandscape
}
