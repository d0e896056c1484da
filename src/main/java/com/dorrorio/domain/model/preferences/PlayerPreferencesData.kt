/*
 * Groups gesture and player settings into one serializable value, each part defaulting to a fresh
 * instance.
 */
package com.dorrorio.domain.model.preferences

import kotlinx.serialization.Serializable

@Serializable
data class PlayerPreferencesData(
    val gesture: GesturePreferencesData = GesturePreferencesData(),
    val player: PlayerSettingsData = PlayerSettingsData(),
)
