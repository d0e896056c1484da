/*
 * Request body carrying an ordered list of profile ids under the profile_ids key.
 */
package com.dorrorio.data.remote.profiles

import com.google.gson.annotations.SerializedName

data class ProfileReorderRequest(
    @SerializedName("profile_ids") val profileIds: List<Long>,
)
