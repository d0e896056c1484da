/*
 * Gson model of a custom grant with a name and optional device and profile caps.
 */
package com.dorrorio.data.remote.dto.subscription

import com.google.gson.annotations.SerializedName

data class CustomGrantDto(
    @SerializedName("name") val name: String? = null,
    @SerializedName("max_devices") val maxDevices: Int? = null,
    @SerializedName("max_profiles") val maxProfiles: Int? = null,
)
