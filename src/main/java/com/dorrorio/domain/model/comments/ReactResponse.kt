/*
 * Wraps a single reaction under the JSON key react; it may be null.
 */
package com.dorrorio.domain.model.comments

import com.google.gson.annotations.SerializedName

data class ReactResponse(
    @SerializedName("react")
    val react: React? = null,
)
