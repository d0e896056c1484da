/*
 * Groups app configuration into sections read from JSON keys such as "auth_security", each with
 * its own settings type.
 */
package com.dorrorio.domain.model.settings

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so a missing section deserializes to a fresh settings object and
 * callers can read nested values without null checks.
 */
@Serializable
data class AppConfigData(
    @SerializedName("app") val app: AppSettings = AppSettings(),
    @SerializedName("auth_security") val authSecurity: AuthSecuritySettings = AuthSecuritySettings(),
    @SerializedName("content") val content: ContentSettings = ContentSettings(),
    @SerializedName("features") val features: FeaturesSettings = FeaturesSettings(),
    @SerializedName("social_media") val socialMedia: SocialMediaSettings = SocialMediaSettings(),
    @SerializedName("ui") val ui: UiSettings = UiSettings(),
    @SerializedName("platform") val platform: PlatformSettings = PlatformSettings(),
    @SerializedName("ads") val ads: AdsSettings = AdsSettings(),
    @SerializedName("branding") val branding: BrandingSettings = BrandingSettings()
)
