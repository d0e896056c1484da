/*
 * Keeps the signed-in user in memory, mirrored to a DataStore of UserPreferences, and tracks
 * premium status both as a value and as a StateFlow. Most writes go to the store first and then to
 * memory. applyPremium updates memory first and ignores any failure of the store write.
 * premiumOverride comes from the entitlement service and takes precedence over the user's own flag
 * until updateUser or clearSession clears it.
 */
package app.core

import com.dorrorio.domain.model.user.User
import com.dorrorio.domain.model.user.UserPreferences
import androidx.datastore.core.DataStore
import javax.inject.Provider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class UserSessionManager(
    val dataStore: DataStore<UserPreferences>,
    val entitlementProvider: Provider<SubscriptionRepository>
) {

    var currentUser: User? = null
    @Volatile
    var premiumOverride: Boolean? = null
    val premiumState = MutableStateFlow(false)
    val userFlow: Flow<User> = dataStore.data.map { preferences -> toUser(preferences) }

    suspend fun updateUser(user: User) {
        dataStore.updateData { fromUser(user) }
        currentUser = user
        premiumOverride = null
        premiumState.value = user.isPremium
    }

    suspend fun applyPremium(premium: Boolean) {
        premiumOverride = premium
        premiumState.value = premium
        currentUser = currentUser?.copy(isPremium = premium)
        runCatching { dataStore.updateData { PremiumUpdate(premium).apply(it) } }
    }

    suspend fun clearSession() {
        dataStore.updateData { UserPreferences() }
        currentUser = null
        premiumOverride = null
        premiumState.value = false
    }

    /**
     * Returns a placeholder with id 0 and no premium when no user is loaded, so callers never
     * receive null.
     */
    fun getUserOrGuest(): User {
        return currentUser ?: User(
            id = 0,
            role = "user",
            name = "user",
            username = "username",
            email = "user@app.example",
            phone = null,
            isPremium = false,
            isActive = true,
            publicStatistics = true
        )
    }

    fun isPremium(): Boolean {
        // For example, an override of false wins over a loaded user whose isPremium is true; with
        // no override and no user the result is false.
        return premiumOverride ?: (currentUser?.isPremium == true)
    }

    suspend fun refreshUser() {
        // Reloads from the store but keeps any override, so premiumState follows isPremium rather
        // than the stored flag.
        val preferences = dataStore.data.first()
        currentUser = toUser(preferences)
        premiumState.value = isPremium()
    }

    suspend fun refreshEntitlement() {
        // Any failure from the repository returns quietly and leaves the current premium state
        // unchanged.
        val entitlement = runCatching { entitlementProvider.get().fetchEntitlement() }.getOrElse { return }
        applyPremium(entitlement.isPremium)
    }

    companion object {
        fun fromUser(user: User): UserPreferences = UserPreferences(
            id = user.id,
            role = user.role,
            name = user.name,
            username = user.username,
            email = user.email,
            premium = user.isPremium,
            active = user.isActive,
            publicStatistics = user.publicStatistics,
            activeBan = user.activeBan,
        )

        /**
         * A null name, username or email falls back to the same placeholders getUserOrGuest uses;
         * phone is not stored, so it always comes back null.
         */
        fun toUser(preferences: UserPreferences): User {
            return User(
                id = preferences.id,
                role = preferences.role,
                name = preferences.name ?: "user",
                username = preferences.username ?: "username",
                email = preferences.email ?: "user@app.example",
                phone = null,
                isPremium = preferences.premium,
                isActive = preferences.active,
                publicStatistics = preferences.publicStatistics,
                activeBan = preferences.activeBan
            )
        }
    }
}
