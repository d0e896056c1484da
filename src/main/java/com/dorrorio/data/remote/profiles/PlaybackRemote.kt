/*
 * Holds a PlaybackApi that the secondary constructor builds from the handler's refreshProvider
 * value, cast to Retrofit.
 */
package com.dorrorio.data.remote.profiles

import retrofit2.Retrofit
import app.core.ProfileSessionHandler

class PlaybackRemote(val api: PlaybackApi) {
    constructor(client: ProfileSessionHandler) : this(
        (client.refreshProvider.value as Retrofit).create(PlaybackApi::class.java)
    )
}
