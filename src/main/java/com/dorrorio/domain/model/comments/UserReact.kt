/*
 * Pairs a reaction type with a nullable id that defaults to zero.
 */
package com.dorrorio.domain.model.comments

import com.google.gson.annotations.SerializedName

data class UserReact(
    @SerializedName("id")
    val id: Int? = 0,
    @SerializedName("react_type")
    val reactType: String
)
