/*
 * Holds optional logo and banner image URLs; Gson reads snake_case keys, and every field defaults
 * to null.
 */
package com.dorrorio.domain.model.settings

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class BrandingSettings(
    @SerializedName("app_logo_url") val appLogoUrl: String? = null,
    @SerializedName("dash_logo_url") val dashLogoUrl: String? = null,
    @SerializedName("custom_banner_url") val customBannerUrl: String? = null
)
