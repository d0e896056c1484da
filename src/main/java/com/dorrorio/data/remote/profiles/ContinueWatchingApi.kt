/*
 * Retrofit endpoints for the continue-watching list and batch removal of progress; each suspending
 * call sends the profile token and ID as headers.
 */
package com.dorrorio.data.remote.profiles

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Header

interface ContinueWatchingApi {
    @GET("playback-progress/continue-watching")
    suspend fun get(
        @Header("X-Profile-Token") grant: String,
        @Header("X-Profile-ID") profile: Long
    ): ContinueResponse

    @HTTP(method = "DELETE", path = "playback-progress/batch", hasBody = true)
    suspend fun remove(
        @Header("X-Profile-Token") grant: String,
        @Header("X-Profile-ID") profile: Long,
        @Body body: ProgressRemovals
    ): PlaybackBatchResponse
}
