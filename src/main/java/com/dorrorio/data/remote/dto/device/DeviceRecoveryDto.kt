/*
 * Gson reply holding nullable success and slot_available flags plus a nullable list of DeviceDto
 * entries.
 */
package com.dorrorio.data.remote.dto.device

import com.google.gson.annotations.SerializedName

data class DeviceRecoveryDto(
    @SerializedName("success") val success: Boolean?,
    @SerializedName("slot_available") val slotAvailable: Boolean?,
    @SerializedName("data") val data: List<DeviceDto>?,
)
