/*
 * Retrofit endpoint requesting download authorization with profile headers and a free-form map
 * body; suppressing wildcards keeps the Map type acceptable to Retrofit.
 */
package com.dorrorio.data.remote.profiles

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface DownloadAuthorizationApi {
    @POST("profiles/current/download-authorization")
    suspend fun authorize(
        @Header("X-Profile-Token") grant: String,
        @Header("X-Profile-ID") profile: Long,
        @Body body: Map<String, @JvmSuppressWildcards Any?>
    ): DownloadPermissionResponse
}
