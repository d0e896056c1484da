/*
 * Gson maps matching JSON keys onto this nullable title and message.
 */
package com.dorrorio.domain.model.suggestions

import com.google.gson.annotations.SerializedName

data class Suggest(
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("message")
    val message: String? = null
)
