/*
 * Result of a relationship operation, mapped by Gson: a success flag and a message, both nullable.
 */
package com.dorrorio.domain.model.relationships

import com.google.gson.annotations.SerializedName

data class RelationshipResponse(
    @SerializedName("success")
    val success: Boolean? = null,

    @SerializedName("message")
    val message: String? = null
)
