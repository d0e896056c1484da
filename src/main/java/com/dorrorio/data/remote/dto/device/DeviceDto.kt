/*
 * Gson shape of one device, with its name, type, app version and timestamps as raw strings;
 * current reads false when the server omits it.
 */
package com.dorrorio.data.remote.dto.device

import com.google.gson.annotations.SerializedName

data class DeviceDto(
    @SerializedName("id") val id: Int,
    @SerializedName("device_name") val deviceName: String?,
    @SerializedName("device_type") val deviceType: String?,
    @SerializedName("app_version") val appVersion: String?,
    @SerializedName("last_seen_at") val lastSeenAt: String?,
    @SerializedName("created_at") val createdAt: String?,
    @SerializedName("current") val current: Boolean = false,
)
