/*
 * Declares a factory that creates a PlaybackSession from a Context and PlaybackParams.
 */
package com.dorrorio.bundle.api

import android.content.Context
import com.dorrorio.domain.model.player.PlaybackParams

interface PlaybackEngine {
    fun newSession(context: Context, params: PlaybackParams): PlaybackSession
}
