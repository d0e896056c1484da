package com.dorrorio.data.remote.profiles

import com.google.gson.annotations.SerializedName

/**
 * Date-like fields such as purgeAfter and deleteAvailableAt stay raw strings here, and policy and
 * maturity are nullable, so the mapper needs a fallback when policy is absent.
 */
data class ProfileDto(
    val id: Long,
    val name: String,
    val status: String,
    @SerializedName("is_main") val main: Boolean,
    @SerializedName("is_kids") val kids: Boolean,
    @SerializedName("has_pin") val hasPin: Boolean,
    @SerializedName("cloud_progress_enabled") val cloud: Boolean,
    @SerializedName("avatar_key") val avatar: String?,
    @SerializedName("interaction_policy") val policy: InteractionDto?,
    @SerializedName("maturity_level") val maturity: Int?,
    @SerializedName("can_restore") val restore: Boolean,
    @SerializedName("purge_after") val purgeAfter: String?,
    @SerializedName("can_delete") val canDelete: Boolean = false,
    @SerializedName("delete_available_at") val deleteAvailableAt: String? = null,
    @SerializedName("avatar_path") val avatarPath: String? = null
)
