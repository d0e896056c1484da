/*
 * Declares the account calls the app makes and implements them over StreamApi. signIn, register,
 * resetPassword, logout and fetchProfile call the api directly. The Google sign-in, Google link
 * and reset-code methods pass their argument to helper functions. getCurrentUser,
 * resendVerificationEmail and the three deletion methods each build an AccountDeletionCoroutine
 * from this repository and an integer, run it and cast the result. fetchProfile also maps the
 * nullable user details onto UserProfile.
 */
package app.core

import com.dorrorio.domain.model.StatusResult
import com.dorrorio.domain.model.auth.Login
import com.dorrorio.domain.model.user.AccountDeletionRequest
import com.dorrorio.domain.model.user.AccountDeletionSnapshot
import com.dorrorio.domain.model.user.PrivateData
import com.dorrorio.domain.model.user.SocialLinks
import com.dorrorio.domain.model.user.User
import com.dorrorio.domain.model.user.UserProfile

interface AuthRepository {
    suspend fun signIn(login: String, password: String): Login
    suspend fun register(name: String, email: String, password: String): Login
    suspend fun signInWithGoogle(authorizationCode: String): Login
    suspend fun linkWithGoogle(authorizationCode: String): Login
    suspend fun sendResetCode(email: String): String?
    suspend fun resetPassword(code: String, email: String, password: String, confirmPassword: String): String?
    suspend fun getCurrentUser(): User
    suspend fun fetchProfile(userId: Int): UserProfile
    suspend fun logout()
    suspend fun resendVerificationEmail(): StatusResult<Unit>
    suspend fun loadAccountDeletion(): AccountDeletionSnapshot
    suspend fun requestAccountDeletion(): AccountDeletionRequest
    suspend fun cancelAccountDeletion(): AccountDeletionRequest
}

class AuthRepositoryImpl(val api: StreamApi) : AuthRepository {
    /**
     * DeviceSession is cleared only after api.login returns. A failed login throws before also
     * runs and leaves DeviceSession unchanged.
     */
    override suspend fun signIn(login: String, password: String): Login =
        api.login(login, password, true).also { DeviceSession.INSTANCE.clear() }

    override suspend fun register(name: String, email: String, password: String): Login = api.register(name, email, password)

    override suspend fun signInWithGoogle(authorizationCode: String): Login = loginWithGoogleAccount(authorizationCode)

    override suspend fun linkWithGoogle(authorizationCode: String): Login = confirmLoginAccount(authorizationCode)

    override suspend fun sendResetCode(email: String): String? = fetchStatusMessage(email)

    override suspend fun resetPassword(code: String, email: String, password: String, confirmPassword: String): String? =
        api.resetPassword(code, email, password, confirmPassword).message

    /**
     * run() returns an untyped result, and the cast throws ClassCastException if it is not a User.
     * The four methods below that build an AccountDeletionCoroutine work the same way.
     */
    override suspend fun getCurrentUser(): User = AccountDeletionCoroutine(this, 2).run() as User

    override suspend fun fetchProfile(userId: Int): UserProfile {
        // This is the only api call here. The nested activeBan, socialLinks, privateData and
        // userStatistics blocks each stay null in the profile when the DTO lacks them.
        val dto = api.getUserDetails(userId)
        // Missing name or username falls back to "user". publicStatistics that is null or
        // false both count as private, and only an explicit isActive == false marks the
        // account inactive.
        return UserProfile(
            dto.name ?: "user", dto.username ?: "user",
            dto.avatar, dto.background, dto.createdAt,
            dto.bio, dto.address, dto.birthDate,
            !(dto.publicStatistics == true), dto.isVerified == true,
            dto.nickname, dto.isPremium == true,
            dto.role == "admin", dto.isActive == false,
            activeBan = dto.activeBan?.toActiveBan(),
            socialLinks = dto.socialLinks?.let { SocialLinks(it.facebook, it.instagram, it.twitter) },
            privateData = dto.privateData?.let {
                PrivateData(it.unreadCount, it.profileViews, it.facebookViews, it.instagramViews, it.twitterViews)
            },
            userStatistics = dto.userStatistics?.toUserStatistics()
        )
    }

    override suspend fun logout() {
        api.logout()
    }

    /**
     * At runtime the cast checks only the StatusResult class. Its Unit type argument is erased, so
     * the cast cannot verify it.
     */
    override suspend fun resendVerificationEmail(): StatusResult<Unit> = AccountDeletionCoroutine(this, 4).run() as StatusResult<Unit>

    override suspend fun loadAccountDeletion(): AccountDeletionSnapshot =
        AccountDeletionCoroutine(this, 1).run() as AccountDeletionSnapshot

    override suspend fun requestAccountDeletion(): AccountDeletionRequest =
        AccountDeletionCoroutine(this, 3).run() as AccountDeletionRequest

    override suspend fun cancelAccountDeletion(): AccountDeletionRequest =
        AccountDeletionCoroutine(this, 0).run() as AccountDeletionRequest
}
