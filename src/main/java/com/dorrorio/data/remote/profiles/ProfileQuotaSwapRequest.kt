/*
 * Request body pairing one active and one suspended profile id, which Gson writes under snake_case
 * keys.
 */
package com.dorrorio.data.remote.profiles

import com.google.gson.annotations.SerializedName

data class ProfileQuotaSwapRequest(
    @SerializedName("active_profile_id") val activeProfileId: Long,
    @SerializedName("suspended_profile_id") val suspendedProfileId: Long,
)
