/*
 * Implements CastController as a no-op that reports enabled as false and ignores every command.
 */
package com.dorrorio.bundle.api

import android.app.Activity
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class DisabledCastController : CastController {
    override val enabled = false
    /**
     * The backing MutableStateFlow is not kept anywhere else, so collectors only ever see the
     * default CastSnapshot.
     */
    override val state: StateFlow<CastSnapshot> = MutableStateFlow(CastSnapshot()).asStateFlow()

    override fun connect(activity: Activity, positionMs: Long, paused: Boolean, media: suspend () -> Any?) {}

    override fun disconnect() {}

    /**
     * Never invokes media and always returns false.
     */
    override suspend fun load(positionMs: Long, paused: Boolean, media: suspend () -> Any?): Boolean = false

    override fun pause(paused: Boolean) {}

    override fun release() {}

    override fun seek(positionMs: Long) {}

    override fun stop() {}

    override fun tracks(ids: LongArray) {}

    override fun volume(value: Double) {}
}
