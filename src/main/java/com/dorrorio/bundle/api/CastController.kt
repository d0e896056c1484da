package com.dorrorio.bundle.api

import android.app.Activity
import kotlinx.coroutines.flow.StateFlow

/** A Cast session: [CastBridge.create] gives one, [DisabledCastController] when no Cast support is set. */
interface CastController {
    val enabled: Boolean
    val state: StateFlow<CastSnapshot>

    fun connect(activity: Activity, positionMs: Long, paused: Boolean, media: suspend () -> Any?)
    fun disconnect()
    suspend fun load(positionMs: Long, paused: Boolean, media: suspend () -> Any?): Boolean
    fun pause(paused: Boolean)
    fun release()
    fun seek(positionMs: Long)
    fun stop()
    fun tracks(ids: LongArray)
    fun volume(value: Double)
}
