/*
 * Gson maps the JSON fields available and reason; reason may be null.
 */
package com.dorrorio.domain.model.user

import com.google.gson.annotations.SerializedName

data class CheckUsername(
    @SerializedName("available")
    val available: Boolean,
    @SerializedName("reason")
    val reason: String?
)
