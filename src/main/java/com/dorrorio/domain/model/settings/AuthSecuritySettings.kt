package com.dorrorio.domain.model.settings

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * Auth and security settings.
 *
 * Defaults: login is OFF, guests are NOT restricted, root detection is ON.
 */
@Serializable
data class AuthSecuritySettings(
    @SerializedName("login_enabled") val loginEnabled: Boolean = false,
    @SerializedName("force_login_required") val forceLoginRequired: Boolean = false,
    @SerializedName("email_verification_required") val emailVerificationRequired: Boolean = false,
    @SerializedName("social_logins_enabled") val socialLoginsEnabled: Boolean = false,
    @SerializedName("guest_watch_restricted") val guestWatchRestricted: Boolean = false,
    @SerializedName("guest_comments_read_enabled") val guestCommentsReadEnabled: Boolean = false,
    @SerializedName("root_detection_enabled") val rootDetectionEnabled: Boolean = true,
    @SerializedName("vpn_detection_enabled") val vpnDetectionEnabled: Boolean = false,
    @SerializedName("safe_mode_enabled") val safeModeEnabled: Boolean = false,
    @SerializedName("device_management_enabled") val deviceManagementEnabled: Boolean = false,
    @SerializedName("max_devices_per_account") val maxDevicesPerAccount: Int = 2,
    @SerializedName("device_limit_policy") val deviceLimitPolicy: String = "evict_oldest",
    @SerializedName("auth_suggestions_enabled") val authSuggestionsEnabled: Boolean = true,
    @SerializedName("tv_login_enabled") val tvLoginEnabled: Boolean = false,
    @SerializedName("version") val version: Int = 1
)
