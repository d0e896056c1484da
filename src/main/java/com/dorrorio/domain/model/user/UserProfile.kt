package com.dorrorio.domain.model.user

/**
 * User profile domain model.
 */
data class UserProfile(
    val name: String,
    val username: String,
    val profileImage: String?,
    val backgroundImage: String?,
    val joinDate: String?,
    val bio: String?,
    val location: String?,
    val birthDate: String?,
    val isStatsPrivate: Boolean = false,
    val isVerified: Boolean = false,
    val title: String? = null,
    val isVip: Boolean = false,
    val isAdmin: Boolean = false,
    val isBanned: Boolean = false,
    val banReason: String? = null,
    val banDate: String? = null,
    val socialLinks: SocialLinks?,
    val privateData: PrivateData?,
    val userStatistics: UserStatistics?,
    val activeBan: ActiveBan? = null
)
