/*
 * Carries account-wide profile limits and settings read from JSON: quota counts, creation and
 * interaction flags, a kids maturity cap and an avatars map from key to string.
 */
package com.dorrorio.data.remote.profiles

import com.google.gson.annotations.SerializedName

/**
 * Keys missing from the JSON keep the values set through the private constructor; for example, a
 * reply with only max_active_profiles 5 gives remaining 0, canCreate false, cloudAvailable true
 * and an empty avatars map.
 */
data class ProfileMetaDto(
    @SerializedName("max_active_profiles") val maximum: Int,
    @SerializedName("remaining_profiles") val remaining: Int = 0,
    @SerializedName("can_create_profile") val canCreate: Boolean = false,
    @SerializedName("quota_selection_required") val quotaSelectionRequired: Boolean,
    @SerializedName("secondary_interactions_enabled") val interactionsEnabled: Boolean,
    @SerializedName("kids_max_maturity_level") val kidsMaxMaturity: Int? = null,
    @SerializedName("hide_main_community_values") val hideMainValues: Boolean = false,
    @SerializedName("cloud_progress_available") val cloudAvailable: Boolean = true,
    val avatars: Map<String, String> = emptyMap()
) {
    /** No-arg constructor so Gson applies the declared defaults for keys absent from the reply. */
    private constructor() : this(maximum = 0, quotaSelectionRequired = false, interactionsEnabled = false)
}
