package com.dorrorio.domain.model.settings

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * Every link is optional and stays null when not supplied.
 */
@Serializable
data class SocialMediaSettings(
    @SerializedName("facebook") val facebook: String? = null,
    @SerializedName("instagram") val instagram: String? = null,
    @SerializedName("twitter") val twitter: String? = null
)
