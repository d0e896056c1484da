package com.dorrorio.tv.player

/** Reactive snapshot of the TV player's playback state. */
data class TvPlayerUiState(
    val isPlaying: Boolean = false,
    val isBuffering: Boolean = true,
    val positionMs: Long = 0L,
    val bufferedMs: Long = 0L,
    val durationMs: Long = 0L,
    val hasFailed: Boolean = false,
)
