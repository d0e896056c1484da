/*
 * Holds one recommended title as Gson reads it from JSON. Its type is plain text, which
 * toMediaType can convert to a MediaType constant.
 */
package com.dorrorio.domain.model.media

import com.google.gson.annotations.SerializedName

/**
 * The premium flag defaults to false, id defaults to 0, and the text fields default to null.
 */
data class Recommendation(

    @SerializedName("id")
    val id: Int = 0,

    @SerializedName("type")
    val type: String? = null,

    @SerializedName("name")
    val name: String? = null,

    @SerializedName("poster_path")
    val posterPath: String? = null,

    @SerializedName("backdrop_path")
    val backdropPath: String? = null,

    @SerializedName("release_year")
    val releaseYear: String? = null,

    @SerializedName("premium")
    val premium: Boolean = false
)
