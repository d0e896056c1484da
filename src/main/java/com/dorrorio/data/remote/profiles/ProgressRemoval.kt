/*
 * Names one playable item by type and id, plus the version it is expected to have.
 */
package com.dorrorio.data.remote.profiles

import com.google.gson.annotations.SerializedName

data class ProgressRemoval(
    @SerializedName("playable_type") val type: String,
    @SerializedName("playable_id") val id: Long,
    @SerializedName("expected_version") val version: Long,
)
