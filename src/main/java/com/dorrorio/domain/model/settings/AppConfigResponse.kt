/*
 * Wraps AppConfigData with a success flag and a platform string; only Gson annotations apply here.
 */
package com.dorrorio.domain.model.settings

import com.google.gson.annotations.SerializedName

data class AppConfigResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("data") val data: AppConfigData,
    @SerializedName("platform") val platform: String
)
