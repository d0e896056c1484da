/*
 * User holds one account's profile, flags and nested data, with most fields optional. Its two
 * computed URL properties append updatedAt as epoch millis in a "ts" query parameter, and leave
 * the URL unchanged when updatedAt is missing or unparseable.
 */
package com.dorrorio.domain.model.user

import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter

data class User(
    val id: Int,
    val role: String,
    val name: String,
    val username: String,
    val email: String,
    val bio: String? = null,
    val address: String? = null,
    val phone: String?,
    val birthDate: String? = null,
    val createdAt: String? = null,
    val updatedAt: String? = null,
    val avatar: String? = null,
    val background: String? = null,
    val socialLinks: SocialLinks? = null,
    val nickname: String? = null,
    val publicStatistics: Boolean = true,
    val isVerified: Boolean = false,
    val isPremium: Boolean = false,
    val isActive: Boolean = false,
    val activeBan: ActiveBan? = null,
    val privateData: PrivateData = PrivateData(),
    val userStatistics: UserStatistics? = null,
    val fcmToken: String? = null,
    val canEditUsername: Boolean = false,
) {
    /**
     * Returns null both for null input and for any text failing ISO_OFFSET_DATE_TIME parsing, so
     * callers cannot tell the two apart.
     */
    private fun parseDateToTimestamp(dateString: String?): Long? {
        if (dateString == null) return null
        return try {
            val instant = OffsetDateTime.parse(dateString, DateTimeFormatter.ISO_OFFSET_DATE_TIME).toInstant()
            instant.toEpochMilli()
        } catch (_: Exception) {
            null
        }
    }

    // Appends the epoch millis of updatedAt as a "ts" query parameter when it parses.
    private fun withUpdatedStamp(base: String): String {
        val ts = parseDateToTimestamp(updatedAt)
        // A base of "a.png?x=1" gains "&ts=…", while plain "a.png" gains "?ts=…".
        val separator = if (base.contains('?')) "&" else "?"
        return if (ts != null) "$base${separator}ts=$ts" else base
    }

    /**
     * The getter recomputes on every read and yields null when avatar is null.
     */
    val avatarWithTimestamp: String?
        get() = avatar?.let { withUpdatedStamp(it) }

    val backgroundWithTimestamp: String?
        get() = background?.let { withUpdatedStamp(it) }

    /**
     * Exact, case-sensitive match, so "Admin" is not admin.
     */
    fun isAdmin(): Boolean = role == "admin"
}
