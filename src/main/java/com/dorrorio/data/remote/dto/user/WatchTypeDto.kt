/*
 * Gson-mapped watch type string paired with a message, both nullable.
 */
package com.dorrorio.data.remote.dto.user

import com.google.gson.annotations.SerializedName

data class WatchTypeDto(
    @SerializedName("type") val type: String?,
    @SerializedName("message") val message: String?
)
