/*
 * Settings request with two flags whose JSON keys differ from their Kotlin names, so the
 * annotations set the wire names; hideMainValues may be null.
 */
package com.dorrorio.data.remote.profiles

import com.google.gson.annotations.SerializedName

data class ProfileSettingsRequest(
    @SerializedName("secondary_interactions_enabled") val interactionsEnabled: Boolean,
    @SerializedName("hide_main_community_values") val hideMainValues: Boolean?,
)
