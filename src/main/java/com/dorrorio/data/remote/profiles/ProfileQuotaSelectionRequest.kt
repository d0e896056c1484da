/*
 * Request body listing profile ids, which Gson writes under the profile_ids key.
 */
package com.dorrorio.data.remote.profiles

import com.google.gson.annotations.SerializedName

data class ProfileQuotaSelectionRequest(
    @SerializedName("profile_ids") val profileIds: List<Long>,
)
