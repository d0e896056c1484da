/*
 * Interaction flags; can_comment says whether commenting is permitted.
 */
package com.dorrorio.data.remote.profiles

import com.google.gson.annotations.SerializedName

data class InteractionDto(
    @SerializedName("can_comment") val canComment: Boolean
)
