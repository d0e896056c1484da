/*
 * Serializable choice of action for a single gesture: none, seek, or play/pause.
 */
package com.dorrorio.domain.model.player

import kotlinx.serialization.Serializable

@Serializable
enum class SingleActionGesture {
    None,
    Seek,
    PlayPause
}
