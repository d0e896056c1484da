package app.core

import android.util.Log
import com.dorrorio.data.local.AnimePlusDatabase
import com.dorrorio.data.remote.profiles.ProfileDto
import com.dorrorio.data.remote.profiles.ViewerProfilesRemote
import com.dorrorio.data.remote.profiles.toDomain
import com.dorrorio.domain.model.profile.ViewerProfile
import com.google.gson.JsonSyntaxException
import java.io.IOException
import java.time.format.DateTimeParseException
import java.util.concurrent.CancellationException
import kotlin.time.Duration.Companion.milliseconds
import retrofit2.HttpException

class ViewerProfileRepository(
    private val remote: ViewerProfilesRemote,
    private val session: ViewerGrantStore,
    private val preferences: TokenManager,
    private val tokenStore: UserSessionManager,
    private val authenticator: AuthRepository,
    private val database: AnimePlusDatabase,
    private val dispatcher: DispatcherProvider,
    private val scope: AppCoroutineScope,
) : SourceRef {
    override val profileState: kotlinx.coroutines.flow.Flow<ViewerProfilesState> = session.sessionState
    override val state: kotlinx.coroutines.flow.Flow<ProfileValidatedValues<ProfileEntity>>

    init {
        val dispatcherFlow = preferences.saltManager
        val nullProvider = ProfileStateLoader(this, null)

        // The last argument selects which transform TransformedFlow applies.
        state = TransformedFlow(dispatcherFlow, nullProvider, 3)
    }

    /**
     * Any failure reaches the caller as a ProfileException, or as a CancellationException.
     */
    override suspend fun updatePin(profileId: Long, pin: String) {
        callApi {
            remote.pinUpdateRequest(
                profileId,
                PinUpdateRequest(pin)
            )
        }
    }
    override suspend fun refreshAfterDelay() {
        val timeoutMillis = 2500.milliseconds.toTimeoutMillis()
        runWithTimeout(timeoutMillis, DelayedRefresh(this, null, 0))

        // Local session data is cleared whether or not the refresh succeeds.
        try {
            // If refresh throws, the exception still propagates after local state is cleared.
            authenticator.refresh()
        } finally {
            session.clear()
            preferences.deleteTokens()
            tokenStore.clearSession()
        }
    }
    /**
     * ProfileException and CancellationException are rethrown unchanged, so cancellation still
     * propagates. Any other failure is wrapped in a ProfileException with a classified kind.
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
        // The error body is read once and closed. A read failure gives null, which is treated like
        // a blank body.
        val errorBody = runCatching { response()?.errorBody()?.use { it.string() } }.getOrNull()
        // With no body there is no backend code, so the result is always REQUEST_FAILED.
        val (message, code) = if (errorBody.isNullOrBlank()) {
            ErrorDetails(ApiErrorParser.redactUrls(message) ?: "Unknown error occurred", null)
        } else {
            Log.e("ApiErrorHandler", "HTTP ${code()} Error Body: $errorBody")
            // If parsing fails, backendErrors is null and the code falls back to null.
            val backendErrors = runCatching { ApiErrorParser.gson.fromJson(errorBody, ApiError::class.java) }.getOrNull()
            val parsed = runCatching { ApiErrorParser.parseErrorMessages(errorBody) }
                .getOrElse { ApiErrorParser.redactUrls(message) ?: "Unknown error occurred" }
            // The backend's code field takes precedence; its error field is used only when code is
            // null.
            ErrorDetails(parsed, backendErrors?.code ?: backendErrors?.error)
        }
        // A null code gives REQUEST_FAILED, and any code not listed gives UNKNOWN.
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
            null -> ProfileErrorKind.REQUEST_FAILED
            else -> ProfileErrorKind.UNKNOWN
        }
    }

    companion object {
        /**
         * Only avatarPath is replaced; every other domain field is copied as is.
         */
        fun ProfileDto.toViewerProfile(): ViewerProfile =
            toDomain().run { copy(avatarPath = avatarPath.normalizeAvatarUrl()) }

        fun String?.normalizeAvatarUrl(): String? {
            if (isNullOrBlank() || startsWith("http://") || startsWith("https://")) return this
            val apiBaseWithoutVersion = "https://media.example/api/".trimEnd('/').removeSuffix("/api")
            return "$apiBaseWithoutVersion/${trimStart('/')}"
        }
    }
}
