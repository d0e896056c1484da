package com.dorrorio.domain.model.settings

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * UI settings.
 *
 * Controls the custom banner, the dynamic slider and custom content.
 */
@Serializable
data class UiSettings(
    @SerializedName("enable_custom_banner")
    val enableCustomBanner: Boolean = false,

    @SerializedName("custom_banner_image")
    val customBannerImage: String? = null,

    @SerializedName("custom_banner_image_link")
    val customBannerImageLink: String? = null,

    @SerializedName("enable_dynamic_slider")
    val enableDynamicSlider: Boolean = false,

    @SerializedName("slider_timer")
    val sliderTimer: Int = 5,

    @SerializedName("enable_custom_content")
    val enableCustomContent: Boolean = false,

    @SerializedName("version")
    val version: Int = 1
)
