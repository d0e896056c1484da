/*
 * Holds an immutable view of cast state; the defaults describe a disconnected session with no
 * media, paused at position zero, volume 1.0 and no tracks.
 */
package com.dorrorio.bundle.api

data class CastSnapshot(
    val connecting: Boolean = false,
    val progress: CastProgress? = null,
    val failure: CastFailure? = null,
    val connected: Boolean = false,
    val deviceName: String = "",
    val positionMs: Long = 0L,
    val durationMs: Long = 0L,
    val paused: Boolean = true,
    val buffering: Boolean = false,
    val ended: Boolean = false,
    val failed: Boolean = false,
    val volume: Double = 1.0,
    val tracks: List<CastTrack> = emptyList(),
    val activeTrackIds: List<Long> = emptyList()
)
