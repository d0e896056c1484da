/*
 * Holds one user's integer value for each of five content categories; each is nullable, so an
 * absent category reads as null rather than zero.
 */
package com.dorrorio.data.remote.dto.classification

import com.google.gson.annotations.SerializedName

data class UserClassifyDto(
    @SerializedName("adult")
    val adult: Int? = null,

    @SerializedName("bloody")
    val bloody: Int? = null,

    @SerializedName("drugs")
    val drugs: Int? = null,

    @SerializedName("nasty")
    val nasty: Int? = null,

    @SerializedName("scary")
    val scary: Int? = null
)
