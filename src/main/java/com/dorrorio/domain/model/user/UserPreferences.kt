package com.dorrorio.domain.model.user

import kotlinx.serialization.Serializable

/**
 * The signed-in user as kept in the auth store; the defaults describe the guest.
 */
@Serializable
data class UserPreferences(
    val id: Int = 0,
    val role: String = "user",
    val name: String? = null,
    val username: String? = null,
    val email: String? = null,
    val premium: Boolean = false,
    val active: Boolean = true,
    val publicStatistics: Boolean = true,
    val activeBan: ActiveBan? = null,
)
