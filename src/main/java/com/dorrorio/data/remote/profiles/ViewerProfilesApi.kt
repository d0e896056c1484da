/*
 * Retrofit interface of suspend calls to list, create, edit, delete and restore profiles, select
 * one, set or clear its PIN, read its statistics, and change order, settings and quota. Edits of a
 * single profile answer with ProfileMutationResponse; the list, order, settings and quota calls
 * answer with the whole ProfileDirectoryDto. Profile ids go into the path as Long.
 */
package com.dorrorio.data.remote.profiles

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * The account's viewer profiles. The calls on profiles/current act on the selected profile, whose
 * token and id the API client's interceptor adds.
 */
interface ViewerProfilesApi {
    @GET("profiles")
    suspend fun list(): ProfileDirectoryDto

    @POST("profiles")
    suspend fun create(@Body body: ProfileMutationRequest): ProfileMutationResponse

    @PUT("profiles/{id}")
    suspend fun update(@Path("id") profileId: Long, @Body body: ProfileMutationRequest): ProfileMutationResponse

    @DELETE("profiles/{id}")
    suspend fun delete(@Path("id") profileId: Long): ProfileMutationResponse

    @POST("profiles/{id}/restore")
    suspend fun restore(@Path("id") profileId: Long): ProfileMutationResponse

    @POST("profiles/{id}/select")
    suspend fun select(@Path("id") profileId: Long, @Body body: SelectProfileRequest): SelectedProfileDto

    @PUT("profiles/{id}/pin")
    suspend fun setPin(@Path("id") profileId: Long, @Body body: ProfilePinRequest): ProfileMutationResponse

    @HTTP(method = "DELETE", path = "profiles/{id}/pin", hasBody = true)
    suspend fun clearPin(@Path("id") profileId: Long, @Body body: ProfileConfirmationRequest): ProfileMutationResponse

    @GET("profiles/{id}/statistics")
    suspend fun statistics(@Path("id") profileId: Long): ProfileStatisticsResponse

    @PUT("profiles/order")
    suspend fun reorder(@Body body: ProfileReorderRequest): ProfileDirectoryDto

    @PUT("profiles/settings")
    suspend fun updateSettings(@Body body: ProfileSettingsRequest): ProfileDirectoryDto

    @POST("profiles/quota/select")
    suspend fun chooseQuota(@Body body: ProfileQuotaSelectionRequest): ProfileDirectoryDto

    @POST("profiles/quota/swap")
    suspend fun swapQuota(@Body body: ProfileQuotaSwapRequest): ProfileDirectoryDto

    @PUT("profiles/current/cloud-progress")
    suspend fun setCloudProgress(@Body body: CloudProgressRequest): ProfileMutationResponse

    /**
     * Declared without a return type, so the call returns Unit and no reply body is parsed.
     */
    @HTTP(method = "DELETE", path = "profiles/current/cloud-progress", hasBody = true)
    suspend fun purgeCloud(@Body body: CloudPurgeRequest)
}
