/*
 * Declares the Retrofit calls for playback progress: start opens a session for one playable item
 * and returns a grant, and sync uploads batched checkpoints. Both calls send the profile token and
 * profile ID as headers.
 */
package com.dorrorio.data.remote.profiles

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT

interface PlaybackApi {
    @POST("playback-progress/sessions")
    suspend fun start(
        @Header("X-Profile-Token") grant: String,
        @Header("X-Profile-ID") profileId: Long,
        @Body body: PlaybackStartRequest
    ): PlaybackGrantResponse

    @PUT("playback-progress/batch")
    suspend fun sync(
        @Header("X-Profile-Token") grant: String,
        @Header("X-Profile-ID") profileId: Long,
        @Body body: PlaybackBatch
    ): PlaybackBatchResponse
}
