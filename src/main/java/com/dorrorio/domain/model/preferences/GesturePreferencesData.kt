/*
 * Serializable gesture settings for the player: the double-tap seek amount and which
 * SingleActionGesture each screen zone and media button triggers.
 */
package com.dorrorio.domain.model.preferences

import com.dorrorio.domain.model.player.SingleActionGesture
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization can decode stored data that lacks any of
 * these fields.
 */
@Serializable
data class GesturePreferencesData(
    val doubleTapToSeekDuration: Int = 10,
    val leftSingleActionGesture: SingleActionGesture = SingleActionGesture.Seek,
    val centerSingleActionGesture: SingleActionGesture = SingleActionGesture.PlayPause,
    val rightSingleActionGesture: SingleActionGesture = SingleActionGesture.Seek,
    val mediaPreviousGesture: SingleActionGesture = SingleActionGesture.Seek,
    val mediaPlayGesture: SingleActionGesture = SingleActionGesture.PlayPause,
    val mediaNextGesture: SingleActionGesture = SingleActionGesture.Seek
)
