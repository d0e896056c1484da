/*
 * Body for the sync call, so Gson sends the checkpoints as an items array.
 */
package com.dorrorio.data.remote.profiles

data class PlaybackBatch(
    val items: List<PlaybackCheckpoint>
)
