/*
 * Holds the app's name and support links, readable by Gson via snake_case keys and by
 * kotlinx.serialization.
 */
package com.dorrorio.domain.model.settings

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class AppSettings(
    @SerializedName("app_name") val appName: String = "DorroRio",
    @SerializedName("website_url") val websiteUrl: String? = null,
    @SerializedName("support_url") val supportUrl: String? = null,
    @SerializedName("support_email") val supportEmail: String? = null,
    @SerializedName("privacy_policy_url") val privacyPolicyUrl: String? = null,
    val version: Int = 1
) {
    /**
     * True when supportUrl or supportEmail has non-whitespace text; both null or blank give false.
     */
    val hasSupportChannel: Boolean get() = !supportUrl.isNullOrBlank() || !supportEmail.isNullOrBlank()
}
