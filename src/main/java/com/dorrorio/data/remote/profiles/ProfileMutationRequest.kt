/*
 * Body sent with a profile's name, kids flag, avatar key and maturity level.
 */
package com.dorrorio.data.remote.profiles

import com.google.gson.annotations.SerializedName

/**
 * avatarKey must be non-null here, while maturityLevel may be null.
 */
data class ProfileMutationRequest(
    val name: String,
    @SerializedName("is_kids") val isKids: Boolean,
    @SerializedName("avatar_key") val avatarKey: String,
    @SerializedName("maturity_level") val maturityLevel: Int?
)
