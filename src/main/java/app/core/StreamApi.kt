/*
 * Declares the client's HTTP endpoints as a Retrofit interface, where each suspend method maps one
 * call to a relative path that resolves against the base URL of the Retrofit instance built from
 * it. Calls are grouped by area, from authentication and device recovery through media, lists,
 * subscriptions and TV login to evaluations, reports and classification. Paged endpoints share
 * nullable page and per_page query parameters and return PagingResponse. Methods that return a
 * plain type throw HttpException on a non-2xx status; only pollTvLogin returns Response and leaves
 * the status to the caller.
 */
package app.core

import com.dorrorio.data.remote.dto.StatusResponse
import com.dorrorio.data.remote.dto.account.AccountDeletionConfirmationDto
import com.dorrorio.data.remote.dto.account.AccountDeletionResponseDto
import com.dorrorio.data.remote.dto.auth.UserDto
import com.dorrorio.data.remote.dto.classify.MultipleClassifyRequest
import com.dorrorio.data.remote.dto.device.DeviceDto
import com.dorrorio.data.remote.dto.device.DeviceRecoveryDto
import com.dorrorio.data.remote.dto.episode.EpisodeDto
import com.dorrorio.data.remote.dto.evaluation.EpisodeEvaluationRequest
import com.dorrorio.data.remote.dto.evaluation.EpisodeEvaluationResponse
import com.dorrorio.data.remote.dto.evaluation.EvaluationRequest
import com.dorrorio.data.remote.dto.evaluation.EvaluationResponse
import com.dorrorio.data.remote.dto.home.HomeFeedDto
import com.dorrorio.data.remote.dto.media.MediaDto
import com.dorrorio.data.remote.dto.media.MovieDto
import com.dorrorio.data.remote.dto.paging.PagingResponse
import com.dorrorio.data.remote.dto.people.PersonDto
import com.dorrorio.data.remote.dto.report.ReportRequest
import com.dorrorio.data.remote.dto.search.SearchDto
import com.dorrorio.data.remote.dto.subscription.CheckoutEnvelopeDto
import com.dorrorio.data.remote.dto.subscription.ConfirmSubscriptionRequest
import com.dorrorio.data.remote.dto.subscription.EntitlementDto
import com.dorrorio.data.remote.dto.subscription.GatewayDto
import com.dorrorio.data.remote.dto.subscription.PaymentStatusDto
import com.dorrorio.data.remote.dto.subscription.PendingCancellationDto
import com.dorrorio.data.remote.dto.subscription.PlanDto
import com.dorrorio.data.remote.dto.subscription.SubscribeRequest
import com.dorrorio.data.remote.dto.tv.TvLoginPollBody
import com.dorrorio.data.remote.dto.tv.TvLoginPollDto
import com.dorrorio.data.remote.dto.tv.TvLoginRequestBody
import com.dorrorio.data.remote.dto.tv.TvLoginRequestDto
import com.dorrorio.data.remote.dto.user.WatchTypeDto
import com.dorrorio.data.remote.dto.watch_history.EpisodeWatchBatchRequestDto
import com.dorrorio.data.remote.dto.watch_history.EpisodeWatchBatchResponseDto
import com.dorrorio.domain.model.auth.Login
import com.dorrorio.domain.model.classify.ClassifyResponse
import com.dorrorio.domain.model.networks.Network
import com.dorrorio.domain.model.schedule.WeeklyScheduleResponse
import com.dorrorio.domain.model.search.SearchFilterRequest
import com.dorrorio.domain.model.search.SearchFilters
import com.dorrorio.domain.model.settings.AppConfigResponse

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit runs suspend functions directly, so no Call wrapper is needed and each call suspends
 * until the response is converted. Form methods such as login send their fields as
 * application/x-www-form-urlencoded, where a Boolean like device_recovery is written as true or
 * false.
 */
interface StreamApi {

    // ── Auth ──────────────────────────────────────────────────────────────
    @FormUrlEncoded
    @POST("login")
    @Headers("X-No-Retry: true")
    suspend fun login(
        @Field("login")    emailOrUsername: String,
        @Field("password") password: String,
        @Field("device_recovery") deviceRecovery: Boolean
    ): Login

    /**
     * Uses the same form encoding as login and returns the same Login type.
     */
    @FormUrlEncoded
    @POST("register")
    @Headers("X-No-Retry: true")
    suspend fun register(
        @Field("name")     name: String,
        @Field("email")    email: String,
        @Field("password") password: String
    ): Login

    /**
     * Takes only the refresh token as a form field and returns Login, so new tokens arrive in the
     * same shape as after a password login.
     */
    @FormUrlEncoded
    @POST("refresh")
    @Headers("X-No-Retry: true")
    suspend fun refreshToken(
        @Field("refresh_token") refreshToken: String
    ): Login

    /**
     * The star projection leaves the payload type unspecified, unlike the Unit payload that
     * resetPassword declares.
     */
    @FormUrlEncoded
    @POST("forgot-password")
    @Headers("X-No-Retry: true")
    suspend fun forgotPassword(@Field("email") email: String): StatusResponse<*>

    /**
     * All four fields are sent as given; password_confirmation travels separately, so no matching
     * of the two passwords happens in this call.
     */
    @FormUrlEncoded
    @POST("reset-password")
    @Headers("X-No-Retry: true")
    suspend fun resetPassword(
        @Field("code")                  code: String,
        @Field("email")                 email: String,
        @Field("password")              password: String,
        @Field("password_confirmation") passwordConfirmation: String
    ): StatusResponse<Unit>

    /**
     * With no parameters, Retrofit sends this POST with an empty request body.
     */
    @POST("auth/email/resend-token")
    @Headers("X-No-Retry: true")
    suspend fun resendEmailVerification(): StatusResponse<Unit>

    /**
     * The Google ID token travels as the token form field, next to device_recovery.
     */
    @FormUrlEncoded
    @POST("social/loginGoogle")
    @Headers("X-No-Retry: true")
    suspend fun loginWithGoogle(
        @Field("token") idToken: String,
        @Field("device_recovery") deviceRecovery: Boolean
    ): Login

    /**
     * Takes the same fields as loginWithGoogle but posts to the link path, and still returns
     * Login.
     */
    @FormUrlEncoded
    @POST("social/linkWithGoogle")
    @Headers("X-No-Retry: true")
    suspend fun linkGoogleAccount(
        @Field("token") idToken: String,
        @Field("device_recovery") deviceRecovery: Boolean
    ): Login

    /**
     * The recovery token goes in the X-Device-Recovery header on each call rather than in a body;
     * the parameter is non-null, so the header is always present.
     */
    @GET("device-recovery/devices")
    @Headers("X-No-Retry: true")
    suspend fun getRecoveryDevices(
        @Header("X-Device-Recovery") token: String
    ): DeviceRecoveryDto

    /**
     * Needs the same recovery header as getRecoveryDevices, with the device id placed into the
     * path.
     */
    @DELETE("device-recovery/devices/{device}")
    @Headers("X-No-Retry: true")
    suspend fun removeRecoveryDevice(
        @Header("X-Device-Recovery") token: String,
        @Path("device") deviceId: Int
    ): StatusResponse<Unit>

    // ── User ──────────────────────────────────────────────────────────────
    @GET("user")
    suspend fun getCurrentUser(): UserDto

    /**
     * A POST with no parameters, so Retrofit sends an empty body; the reply is read as UserDto
     * rather than a status.
     */
    @POST("user/logout")
    @Headers("X-No-Retry: true")
    suspend fun logout(): UserDto

    /**
     * Carries no X-No-Retry header, unlike removeUserDevice.
     */
    @GET("user/devices")
    suspend fun getUserDevices(): StatusResponse<List<DeviceDto>>

    @DELETE("user/devices/{device}")
    @Headers("X-No-Retry: true")
    suspend fun removeUserDevice(@Path("device") deviceId: Int): StatusResponse<Unit>

    @GET("users/details/{id}")
    suspend fun getUserDetails(@Path("id") userId: Int?): UserDto

    // ── Account Deletion ──────────────────────────────────────────────────
    @POST("account-deletion")
    @Headers("X-No-Retry: true")
    suspend fun confirmAccountDeletion(
        @Body body: AccountDeletionConfirmationDto
    ): AccountDeletionResponseDto

    /**
     * Reads the deletion state with GET on the path that also takes POST to confirm and DELETE to
     * delete.
     */
    @GET("account-deletion")
    suspend fun getAccountDeletionStatus(): AccountDeletionResponseDto

    @HTTP(method = "DELETE", path = "account-deletion", hasBody = true)
    @Headers("X-No-Retry: true")
    suspend fun deleteAccount(
        @Body body: AccountDeletionConfirmationDto
    ): AccountDeletionResponseDto

    // ── Watch History ─────────────────────────────────────────────────────
    @HTTP(method = "DELETE", path = "history/episodes", hasBody = true)
    suspend fun deleteEpisodeWatchHistory(
        @Body body: EpisodeWatchBatchRequestDto
    ): EpisodeWatchBatchResponseDto

    /**
     * Shares path and request type with deleteEpisodeWatchHistory; only the method differs, PUT to
     * save and DELETE with a body to remove.
     */
    @PUT("history/episodes")
    suspend fun saveEpisodeWatchHistory(
        @Body body: EpisodeWatchBatchRequestDto
    ): EpisodeWatchBatchResponseDto

    // ── Movies / Series / Anime ───────────────────────────────────────────
    @GET("movies/show/{mediaId}")
    suspend fun getMovieDetails(@Path("mediaId") mediaId: Int?): MediaDto

    /**
     * Unlike the show calls, the id here is non-null and the result is a MovieDto.
     */
    @GET("movies/videos/{movieId}")
    suspend fun getMovieVideos(@Path("movieId") movieId: Int): MovieDto

    /**
     * Movies, series and anime each have their own show path but all return MediaDto.
     */
    @GET("series/show/{mediaId}")
    suspend fun getSeriesDetails(@Path("mediaId") mediaId: Int?): MediaDto

    @GET("animes/show/{mediaId}")
    suspend fun getAnimeDetails(@Path("mediaId") mediaId: Int?): MediaDto

    // ── Search ────────────────────────────────────────────────────────────
    @POST("search/{search}")
    suspend fun search(
        @Path("search") search: String,
        @Body request: SearchFilterRequest
    ): SearchDto

    /**
     * Returns the filter options as the domain SearchFilters type directly rather than as a DTO.
     */
    @GET("search/filters")
    suspend fun getSearchFilters(): SearchFilters

    /**
     * All six parameters are nullable and any null one is left out of the query string, so with
     * all null the request is just browse/all.
     */
    @GET("browse/all")
    suspend fun browseAll(
        @Query("media_type") mediaType: String?,
        @Query("sort_by") sortBy: String?,
        @Query("sort_dir") sortDir: String?,
        @Query("genre") genre: Int?,
        @Query("page") page: Int?,
        @Query("per_page") perPage: Int?
    ): PagingResponse<MediaDto>

    // ── Favorites & Watchlist ─────────────────────────────────────────────
    @GET("favorites/showAll")
    suspend fun getFavorites(
        @Query("media_type") mediaType: String?,
        @Query("sort_by") sortBy: String?,
        @Query("page") page: Int?,
        @Query("per_page") perPage: Int?
    ): PagingResponse<MediaDto>

    /**
     * media_type is non-null and always sent; the reply is read as a plain String.
     */
    @POST("favorites/add/{mediaId}")
    @Headers("X-No-Retry: true")
    suspend fun addFavorite(
        @Path("mediaId") mediaId: Int?,
        @Query("media_type") mediaType: String
    ): String

    /**
     * Removal is a POST rather than DELETE, with the same path and query shape as addFavorite.
     */
    @POST("favorites/remove/{mediaId}")
    @Headers("X-No-Retry: true")
    suspend fun removeFavorite(
        @Path("mediaId") mediaId: Int?,
        @Query("media_type") mediaType: String
    ): String

    /**
     * watchType is always sent; a null mediaType (all types), sortBy, page or perPage is dropped.
     */
    @GET("mylist/showAll")
    suspend fun getWatchlist(
        @Query("watch_type") watchType: String,
        @Query("media_type") mediaType: String?,
        @Query("sort_by") sortBy: String?,
        @Query("page") page: Int?,
        @Query("per_page") perPage: Int?
    ): PagingResponse<MediaDto>

    /**
     * A null watchType is dropped from the query while media_type is always sent.
     */
    @POST("mylist/add/{mediaId}")
    @Headers("X-No-Retry: true")
    suspend fun addToWatchlist(
        @Path("mediaId") mediaId: Int?,
        @Query("media_type") mediaType: String,
        @Query("watch_type") watchType: String?
    ): WatchTypeDto

    /**
     * Takes no watch_type, unlike addToWatchlist, and returns the same WatchTypeDto.
     */
    @POST("mylist/remove/{mediaId}")
    @Headers("X-No-Retry: true")
    suspend fun removeFromWatchlist(
        @Path("mediaId") mediaId: Int?,
        @Query("media_type") mediaType: String
    ): WatchTypeDto

    // ── Episodes ──────────────────────────────────────────────────────────
    @GET("episodes/{mediaType}/{seasonId}/all")
    suspend fun getSeasonEpisodes(
        @Path("mediaType") mediaType: String,
        @Path("seasonId")  seasonId:  Int?,
        @Query("page")     page:      Int?,
        @Query("per_page") perPage:   Int?,
        @Query("sort_by") sortBy: String
    ): PagingResponse<EpisodeDto>

    /**
     * Both path segments are required; a null episodeId fails before sending, as noted for
     * getUserDetails.
     */
    @GET("episodes/{mediaType}/{episodeId}/details")
    suspend fun getEpisodeDetails(
        @Path("mediaType") mediaType: String,
        @Path("episodeId") episodeId: Int?
    ): EpisodeDto

    // ── People ────────────────────────────────────────────────────────────
    @GET("people/show/{id}")
    suspend fun getPersonDetails(@Path("id") id: Int): PersonDto

    /**
     * Unlike getPersonDetails, the id here is nullable; null page or per_page values are omitted
     * from the query.
     */
    @GET("people/{id}/filmography")
    suspend fun getPersonFilmography(
        @Path("id") id: Int?,
        @Query("page") page: Int?,
        @Query("per_page") perPage: Int?
    ): PagingResponse<MediaDto>

    // ── Home & Collections ────────────────────────────────────────────────
    @GET("home")
    suspend fun getHomeFeed(): HomeFeedDto

    /**
     * The section key is a String path segment, so Retrofit URL-encodes it into the path.
     */
    @GET("home/sections/{key}/all")
    suspend fun getHomeSection(
        @Path("key")     key: String,
        @Query("page")   page: Int?,
        @Query("per_page") perPage: Int?
    ): PagingResponse<MediaDto>

    /**
     * Follows the same paging shape as getHomeSection, keyed by a numeric collection id.
     */
    @GET("collections/media/show/{id}")
    suspend fun getCollectionMedia(
        @Path("id")      id: Int?,
        @Query("page")   page: Int?,
        @Query("per_page") perPage: Int?
    ): PagingResponse<MediaDto>

    // ── Networks ──────────────────────────────────────────────────────────
    @GET("networks/showAll")
    suspend fun getNetworks(
        @Query("page")   page: Int?,
        @Query("per_page") perPage: Int?
    ): PagingResponse<Network>

    /**
     * Same paging shape as getCollectionMedia, keyed by network id.
     */
    @GET("networks/media/show/{networkId}")
    suspend fun getNetworkMedia(
        @Path("networkId") networkId: Int?,
        @Query("page")   page: Int?,
        @Query("per_page") perPage: Int?
    ): PagingResponse<MediaDto>

    // ── Schedule ──────────────────────────────────────────────────────────
    @GET("schedule/all")
    suspend fun getSchedule(): WeeklyScheduleResponse

    // ── Subscription ──────────────────────────────────────────────────────
    @GET("subscription/plans")
    suspend fun getPlans(): StatusResponse<List<PlanDto>>

    /**
     * A null planId leaves plan_id out of the query.
     */
    @GET("subscription/gateways")
    suspend fun getPaymentGateways(
        @Query("plan_id") planId: Int?
    ): StatusResponse<List<GatewayDto>>

    /**
     * Carries X-No-Retry, while confirmSubscription, which returns the same CheckoutEnvelopeDto,
     * does not.
     */
    @Headers("X-No-Retry: true")
    @POST("subscription/subscribe")
    suspend fun subscribe(@Body body: SubscribeRequest): CheckoutEnvelopeDto

    @POST("subscription/confirm")
    suspend fun confirmSubscription(@Body body: ConfirmSubscriptionRequest): CheckoutEnvelopeDto

    /**
     * A null subscriptionId drops the subscription_id parameter from the request.
     */
    @GET("subscription/payment/status")
    suspend fun getPaymentStatus(
        @Query("subscription_id") subscriptionId: Int?
    ): StatusResponse<PaymentStatusDto>

    @GET("subscription/current")
    suspend fun getCurrentSubscription(): StatusResponse<EntitlementDto>

    /**
     * Reuses ConfirmSubscriptionRequest as its body, the same type confirmSubscription sends.
     */
    @Headers("X-No-Retry: true")
    @POST("subscription/pending/cancel")
    suspend fun cancelPendingSubscription(
        @Body body: ConfirmSubscriptionRequest
    ): StatusResponse<PendingCancellationDto>

    // ── App Config ────────────────────────────────────────────────────────
    @GET("settings/platform/android")
    suspend fun getAppConfig(): AppConfigResponse

    /**
     * Differs from getAppConfig only in the platform segment of the path.
     */
    @GET("settings/platform/android_tv")
    suspend fun getTvAppConfig(): AppConfigResponse

    // ── TV Login ──────────────────────────────────────────────────────────
    @POST("tv/login/request")
    suspend fun requestTvLogin(
        @Body body: TvLoginRequestBody
    ): TvLoginRequestDto

    /**
     * Returning Response means a non-2xx status is not thrown as HttpException; the caller reads
     * the status code and body itself.
     */
    @POST("tv/login/poll")
    @Headers("X-No-Retry: true")
    suspend fun pollTvLogin(
        @Body body: TvLoginPollBody
    ): Response<TvLoginPollDto>

    // ── Evaluations ───────────────────────────────────────────────────────
    @Headers("X-No-Retry: true")
    @POST("evaluation/{mediaId}")
    suspend fun submitEvaluation(
        @Path("mediaId") mediaId: Int,
        @Body request: EvaluationRequest
    ): EvaluationResponse

    /**
     * The episode id is non-null here, unlike the nullable ids of the episode paths above.
     */
    @Headers("X-No-Retry: true")
    @POST("episode-evaluation/{episodeId}")
    suspend fun submitEpisodeEvaluation(
        @Path("episodeId") episodeId: Int,
        @Body request: EpisodeEvaluationRequest
    ): EpisodeEvaluationResponse

    // ── Reports ───────────────────────────────────────────────────────────
    @Headers("X-No-Retry: true")
    @POST("reports/add")
    suspend fun reportMedia(
        @Body body: ReportRequest
    ): StatusResponse<Unit>

    // ── Classify ──────────────────────────────────────────────────────────
    @Headers("X-No-Retry: true")
    @POST("classify/multiple")
    suspend fun classifyMultiple(
        @Body request: MultipleClassifyRequest
    ): ClassifyResponse
}
