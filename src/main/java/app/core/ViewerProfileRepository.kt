/*
 * Manages viewer profiles by calling the remote profile API, and keeps the stored session and
 * login tokens consistent with the results. Every remote call goes through callApi, so callers see
 * only ProfileException or CancellationException. selectProfile turns a server grant into a
 * ViewerSession and saves it in the grant store. updateProfile then keeps that stored session's
 * profile current. logout first gives pending playback and removal data a bounded chance to sync,
 * then clears the session, the tokens and the user session.
 */
package app.core

import android.os.SystemClock
import android.util.Log
import com.dorrorio.data.local.AnimePlusDatabase
import com.dorrorio.data.remote.profiles.ProfileDirectoryDto
import com.dorrorio.data.remote.profiles.ProfileDto
import com.dorrorio.data.remote.profiles.ProfileMutationRequest
import com.dorrorio.data.remote.profiles.ProfileQuotaSelectionRequest
import com.dorrorio.data.remote.profiles.ProfileQuotaSwapRequest
import com.dorrorio.data.remote.profiles.ProfileReorderRequest
import com.dorrorio.data.remote.profiles.ProfileSettingsRequest
import com.dorrorio.data.remote.profiles.SelectProfileRequest
import com.dorrorio.data.remote.profiles.ViewerProfilesRemote
import com.dorrorio.data.remote.profiles.toDomain
import com.dorrorio.domain.model.profile.ProfileStatistics
import com.dorrorio.domain.model.profile.ViewerProfile
import com.dorrorio.domain.model.profile.ViewerSession
import com.google.gson.JsonSyntaxException
import java.io.IOException
import java.time.format.DateTimeParseException
import java.time.Instant
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull
import retrofit2.HttpException

class ViewerProfileRepository(
    val remote: ViewerProfilesRemote,
    val session: ViewerGrantStore,
    private val preferences: TokenManager,
    private val tokenStore: UserSessionManager,
    private val authenticator: AuthRepository,
    val database: AnimePlusDatabase,
    private val playbackRepository: CloudPlaybackStore,
    private val continueWatchingRepository: ContinueWatchingRepository,
) {
    /**
     * Mirrors the grant store's session flow directly.
     */
    val profileState: StateFlow<ViewerSession?> = session.session
    val loggedIn: Flow<Boolean> = preferences.isLoggedInFlow

    /**
     * toDataSuccess also normalises every profile's avatar path.
     */
    suspend fun loadProfiles(): DataSuccess = callApi { remote.list().toDataSuccess() }

    /** Selects a profile (with its PIN when it has one) and stores the session its headers carry. */
    suspend fun selectProfile(profileId: Long, pin: String?): ViewerSession = callApi {
        // The select request is sent before the login check, so without an access token the server
        // call still happens and then LOGIN_REQUIRED is thrown.
        val grant = remote.select(profileId, SelectProfileRequest(pin)).data
        val accessToken = preferences.getLogin().accessToken ?: throw ProfileException(ProfileErrorKind.LOGIN_REQUIRED)
        // A missing expiresAt throws SERIALIZATION, and an unparsable one raises
        // DateTimeParseException, which callApi also maps to SERIALIZATION. The session is saved
        // only once every field is built.
        ViewerSession(
            server = SERVER,
            accountId = tokenStore.userFlow.first().id.toLong(),
            profile = grant.profile.toViewerProfile(),
            token = grant.session.token,
            loginHash = ViewerSession.digest(accessToken),
            expiresAtMillis = Instant.parse(grant.session.expiresAt ?: throw ProfileException(ProfileErrorKind.SERIALIZATION)).toEpochMilli(),
            issuedAtMillis = System.currentTimeMillis(),
            issuedElapsedMillis = SystemClock.elapsedRealtime(),
        ).also { session.save(it) }
    }

    suspend fun createProfile(name: String, isKids: Boolean, avatarKey: String, maturityLevel: Int?): ViewerProfile =
        callApi { remote.create(ProfileMutationRequest(name, isKids, avatarKey, maturityLevel)).data.toViewerProfile() }

    /**
     * replaceSessionProfile runs only when the update succeeded.
     */
    suspend fun updateProfile(profileId: Long, name: String, isKids: Boolean, avatarKey: String, maturityLevel: Int?): ViewerProfile =
        callApi { remote.update(profileId, ProfileMutationRequest(name, isKids, avatarKey, maturityLevel)).data.toViewerProfile() }
            .also(::replaceSessionProfile)

    /**
     * The following mutators return nothing; any failure surfaces as a ProfileException built by
     * callApi.
     */
    suspend fun deleteProfile(profileId: Long) {
        callApi { remote.delete(profileId) }
    }

    suspend fun restoreProfile(profileId: Long) {
        callApi { remote.restore(profileId) }
    }

    suspend fun reorderProfiles(profileIds: List<Long>) {
        callApi { remote.reorder(ProfileReorderRequest(profileIds)) }
    }

    suspend fun updateSettings(interactionsEnabled: Boolean, hideMainValues: Boolean?) {
        callApi { remote.updateSettings(ProfileSettingsRequest(interactionsEnabled, hideMainValues)) }
    }

    suspend fun chooseQuota(profileIds: List<Long>) {
        callApi { remote.chooseQuota(ProfileQuotaSelectionRequest(profileIds)) }
    }

    suspend fun swapQuota(activeProfileId: Long, suspendedProfileId: Long) {
        callApi { remote.swapQuota(ProfileQuotaSwapRequest(activeProfileId, suspendedProfileId)) }
    }

    suspend fun statistics(profileId: Long): ProfileStatistics = callApi { remote.statistics(profileId).data.toDomain() }

    /** Keeps the stored session's profile in step with an edit of that same profile. */
    private fun replaceSessionProfile(profile: ViewerProfile) {
        val current = session.getSession() ?: return
        // The session changes only when it belongs to the edited profile, and it keeps its current
        // token. With no stored session, nothing happens.
        if (current.profile.id == profile.id) session.updateSession({ it.copy(profile = profile) }, current.token)
    }

    /**
     * A null pin clears it. Any failure reaches the caller as a ProfileException, or as a
     * CancellationException.
     */
    suspend fun updatePin(profileId: Long, pin: String?) {
        // The job receives this repository to do its work.
        callApi { ProfilePinUpdateJob(profileId, pin, this).run() }
    }

    /** Logs out: pending progress gets up to 2.5 s to reach the server first. */
    suspend fun logout() {
        // Both steps share one 2500 ms budget. On timeout they are cancelled and logout carries
        // on.
        withTimeoutOrNull(2500L) {
            playbackRepository.syncCheckpoints()
            continueWatchingRepository.flushRemovals()
        }

        // Local session data is cleared whether or not the logout call succeeds.
        try {
            // If this throws, the three clears below still run, and the exception then reaches the
            // caller.
            authenticator.logout()
        } finally {
            session.clear()
            preferences.deleteTokens()
            tokenStore.clearSession()
        }
    }
    /**
     * ProfileException and CancellationException pass through unchanged; anything else is wrapped
     * with a kind. For example, a socket timeout is an IOException and becomes NETWORK, while an
     * HTTP 4xx is classified by errorKind.
     */
    private suspend fun <T> callApi(api: suspend () -> T): T =
        runCatching { api() }
            .getOrElse { throwable ->
                throw throwable.takeIf { it is ProfileException || it is CancellationException }
                    ?: ProfileException(
                        kind = when (throwable) {
                            is DateTimeParseException, is JsonSyntaxException -> ProfileErrorKind.SERIALIZATION
                            is IOException -> ProfileErrorKind.NETWORK
                            is HttpException -> throwable.errorKind()
                            else -> ProfileErrorKind.UNKNOWN
                        },
                        cause = throwable
                    )
            }

    private fun HttpException.errorKind(): ProfileErrorKind {
        // The body is read once and closed. A read failure, or a missing response or body, gives
        // null.
        val errorBody = runCatching { response()?.errorBody()?.use { it.string() } }.getOrNull()
        // A null or blank body leaves code null, which maps to REQUEST_FAILED.
        val (message, code) = if (errorBody.isNullOrBlank()) {
            ErrorDetails(ApiErrorParser.redactUrls(message) ?: "Unknown error occurred", null)
        } else {
            Log.e("ApiErrorHandler", "HTTP ${code()} Error Body: $errorBody")
            // The backend code comes from the code field, falling back to the error field.
            val backendErrors = runCatching { ApiErrorParser.gson.fromJson(errorBody, ApiError::class.java) }.getOrNull()
            // If the messages cannot be parsed, the redacted exception message or a fixed default
            // is used instead.
            val parsed = runCatching { ApiErrorParser.parseErrorMessages(errorBody) }
                .getOrElse { ApiErrorParser.redactUrls(message) ?: "Unknown error occurred" }
            ErrorDetails(parsed, backendErrors?.code ?: backendErrors?.error)
        }
        // For example, a body whose code is "PIN_LOCKED" gives PIN_LOCKED, "PROFILE_SUSPENDED"
        // gives LIMIT_REACHED, and an unlisted code gives UNKNOWN.
        return when (code) {
            "PROFILE_LIMIT_REACHED", "PROFILE_CREATION_LIMIT_REACHED" -> ProfileErrorKind.LIMIT_REACHED
            "PROFILE_QUOTA_SWAP_UNAVAILABLE" -> ProfileErrorKind.QUOTA_SWAP_UNAVAILABLE
            "MAIN_PROFILE_REQUIRED" -> ProfileErrorKind.MAIN_PROFILE_REQUIRED
            "PROFILE_SESSION_INVALID" -> ProfileErrorKind.SESSION_INVALID
            "PROFILE_SESSION_REQUIRED" -> ProfileErrorKind.SESSION_REQUIRED
            "PROFILE_LOGIN_REQUIRED" -> ProfileErrorKind.LOGIN_REQUIRED
            "ACCOUNT_REAUTHENTICATION_REQUIRED" -> ProfileErrorKind.ACCOUNT_REAUTHENTICATION_REQUIRED
            "PIN_INVALID", "PROFILE_PIN_INVALID" -> ProfileErrorKind.PIN_INVALID
            "PIN_LOCKED", "PROFILE_PIN_LOCKED" -> ProfileErrorKind.PIN_LOCKED
            "PROFILE_DELETE_COOLDOWN" -> ProfileErrorKind.DELETE_COOLDOWN
            "PROFILE_NOT_ACTIVE", "PROFILE_NOT_FOUND" -> ProfileErrorKind.NOT_FOUND
            "PROFILE_SUSPENDED" -> ProfileErrorKind.LIMIT_REACHED
            // Reached when the body is blank or unparsable, or names neither field.
            null -> ProfileErrorKind.REQUEST_FAILED
            else -> ProfileErrorKind.UNKNOWN
        }
    }

    private data class ErrorDetails(val message: String, val code: String?)

    /**
     * SERVER reads the base URL each time it is accessed.
     */
    companion object {
        /** The API server the stored session belongs to (ViewerGrantStore keeps only sessions of it). */
        val SERVER: String get() = ApiClientFactory.baseUrl()

        /**
         * Converts to the domain model, then rewrites avatarPath through normalizeAvatarUrl.
         */
        fun ProfileDto.toViewerProfile(): ViewerProfile =
            toDomain().run { copy(avatarPath = avatarPath.normalizeAvatarUrl()) }

        /**
         * Arguments are positional, so their order must match the DataSuccess constructor.
         */
        fun ProfileDirectoryDto.toDataSuccess() = DataSuccess(
            data.map { it.toViewerProfile() }, meta.maximum, meta.quotaSelectionRequired, meta.interactionsEnabled,
            meta.remaining, meta.hideMainValues, meta.cloudAvailable, meta.avatars, meta.kidsMaxMaturity, meta.canCreate,
        )

        fun String?.normalizeAvatarUrl(): String? {
            // Null, blank and already absolute http or https paths are returned unchanged.
            if (isNullOrBlank() || startsWith("http://") || startsWith("https://")) return this
            // The constant loses its trailing slash and then its "/api" suffix, leaving the host
            // root.
            val apiBaseWithoutVersion = "https://media.example/api/".trimEnd('/').removeSuffix("/api")
            // A relative "/img/a.png" loses its leading slash and is appended after exactly one
            // slash.
            return "$apiBaseWithoutVersion/${trimStart('/')}"
        }
    }
}
