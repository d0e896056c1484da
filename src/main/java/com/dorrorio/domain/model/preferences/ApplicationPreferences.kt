/*
 * Groups the display, behavior and user-state preference sets with string-keyed maps of
 * notification flags and of behavior and display settings into one serializable record.
 */
package com.dorrorio.domain.model.preferences

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so fields missing from the input decode to these defaults.
 */
@Serializable
data class ApplicationPreferences(
    val display: DisplayPreferences = DisplayPreferences(),
    val behavior: BehaviorPreferences = BehaviorPreferences(),
    val userState: UserStatePreferences = UserStatePreferences(),
    val notifications: Map<String, Boolean> = emptyMap(),
    val profileBehavior: Map<String, BehaviorPreferences> = emptyMap(),
    val profileDisplay: Map<String, DisplayPreferences> = emptyMap()
)
