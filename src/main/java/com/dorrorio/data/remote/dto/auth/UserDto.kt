package com.dorrorio.data.remote.dto.auth

import com.google.gson.annotations.SerializedName

/**
 * Gson builds this class without calling its constructor, because id and phone have no defaults,
 * so the Kotlin default values here are never applied. A field missing from the JSON stays null,
 * an absent id reads as 0, and an absent can_edit_username reads as false.
 */
data class UserDto(
    @SerializedName("id")
    val id: Int,
    @SerializedName("role")
    val role: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("username")
    val username: String? = null,
    @SerializedName("email")
    val email: String? = null,
    @SerializedName("bio")
    val bio: String? = null,
    @SerializedName("address")
    val address: String? = null,
    @SerializedName("phone")
    val phone: String?,
    @SerializedName("birth_date")
    val birthDate: String? = null,
    @SerializedName("created_at")
    val createdAt: String? = null,
    @SerializedName("updated_at")
    val updatedAt: String? = null,
    @SerializedName("avatar")
    val avatar: String? = null,
    @SerializedName("background")
    val background: String? = null,
    @SerializedName("social_links")
    val socialLinks: SocialLinksDto? = null,
    @SerializedName("nickname")
    val nickname: String? = null,
    @SerializedName("public_statistics")
    val publicStatistics: Boolean? = null,
    @SerializedName("is_verified")
    val isVerified: Boolean? = null,
    @SerializedName("is_premium")
    val isPremium: Boolean? = null,
    @SerializedName("is_active")
    val isActive: Boolean? = null,
    @SerializedName("active_ban")
    val activeBan: ActiveBanDto? = null,
    @SerializedName("private_data")
    val privateData: PrivateDataDto? = null,
    @SerializedName("user_statistics")
    val userStatistics: UserStatisticsDto? = null,
    @SerializedName("fcm_token")
    val fcmToken: String? = null,
    @SerializedName("can_edit_username")
    val canEditUsername: Boolean = false
)
