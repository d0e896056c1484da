/*
 * Declares the commands of a playback session and exposes its playback state and current track
 * list as StateFlows; the enum lists the states a session can report.
 */
package com.dorrorio.bundle.api

import com.dorrorio.domain.model.player.Track
import kotlinx.coroutines.flow.StateFlow

interface PlaybackSession {
    fun prepare()
    fun play()
    fun pause()
    fun seekTo(positionMs: Long)
    fun selectTrack(track: Track)
    fun release()

    val state: StateFlow<PlaybackState>
    val currentTracks: StateFlow<List<Track>>


    enum class PlaybackState {
        IDLE, BUFFERING, READY, ENDED, ERROR
    }
}
