/*
 * Describes the platform settings: update prompt details, an optional custom message with a
 * priority, a GIF API key, a maintenance-mode switch and message, and a version number.
 */
package com.dorrorio.domain.model.settings

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class PlatformSettings(
    @SerializedName("latest_version") val latestVersion: String? = null,
    @SerializedName("update_title") val updateTitle: String? = null,
    @SerializedName("release_notes") val releaseNotes: String? = null,
    @SerializedName("update_url") val updateUrl: String? = null,
    @SerializedName("force_update") val forceUpdate: Boolean = false,
    @SerializedName("in_app_update") val inAppUpdate: Boolean = false,
    @SerializedName("enable_custom_message") val enableCustomMessage: Boolean = false,
    @SerializedName("message_title") val messageTitle: String? = null,
    @SerializedName("custom_message") val customMessage: String? = null,
    @SerializedName("message_priority") val messagePriority: String? = null,
    @SerializedName("gif_api_key") val gifApiKey: String? = null,
    @SerializedName("maintenance_mode_message") val maintenanceModeMessage: String? = null,
    @SerializedName("maintenance_mode_enabled") val maintenanceModeEnabled: Boolean = false,
    @SerializedName("version") val version: Int = 1
)
