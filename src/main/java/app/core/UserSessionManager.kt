package app.core

import com.dorrorio.domain.model.user.User
import com.dorrorio.domain.model.user.UserPreferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class UserSessionManager(
    val dataStore: DataStoreProvider,
    val entitlementProvider: EntitlementClientProvider
) {

    var currentUser: User? = null
    @Volatile
    var premiumOverride: Boolean? = null
    val premiumState = MutableStateFlow(false)
    val userFlow: Flow<User> = dataStore.data.map { preferences -> toUser(preferences) }

    suspend fun updateUser(user: User) {
        dataStore.execute(PreferenceWriter(this, user))
        currentUser = user
        // Clearing the override lets isPremium fall back to the stored flag. Otherwise an earlier
        // applyPremium value would keep winning.
        premiumOverride = null
        premiumState.value = user.isPremium
    }

    suspend fun applyPremium(premium: Boolean) {
        premiumOverride = premium
        premiumState.value = premium
        currentUser = currentUser?.copy(isPremium = premium)
        // In-memory state changes first. A failing store write is swallowed, so the new premium
        // value stays in memory even if it was not written.
        runCatching { dataStore.execute(PremiumReader(premium)) }
    }

    suspend fun clearSession() {
        dataStore.execute(PreferencesClearer())
        currentUser = null
        premiumOverride = null
        premiumState.value = false
    }

    fun getUserOrGuest(): User {
        return currentUser ?: User(
            id = 0,
            role = "user",
            name = "user",
            username = "username",
            email = "user@app.example",
            isPremium = false,
            isActive = true,
            publicStatistics = true
        )
    }

    fun isPremium(): Boolean {
        // A set override beats the user's own flag. With no user and no override, this returns
        // false.
        return premiumOverride ?: (currentUser?.isPremium == true)
    }

    suspend fun refreshUser() {
        val preferences = dataStore.data.first()
        currentUser = toUser(preferences)
        // Any override set earlier is kept across a refresh.
        premiumState.value = isPremium()
    }

    suspend fun refreshEntitlement() {
        // A failed fetch returns without touching the premium state.
        val entitlement = runCatching { entitlementProvider.get().fetch() }.getOrElse { return }
        applyPremium(entitlement.isPremium)
    }

    companion object {
        fun toUser(preferences: UserPreferences): User {
            return User(
                id = preferences.id,
                role = preferences.role,
                name = preferences.name ?: "user",
                username = preferences.username ?: "username",
                email = preferences.email ?: "user@app.example",
                isPremium = preferences.premium,
                isActive = preferences.active,
                publicStatistics = preferences.publicStatistics,
                activeBan = preferences.activeBan
            )
        }
    }
}
