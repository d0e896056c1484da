/*
 * Describes a genre; Gson fills image from either an image or a logo_path JSON key.
 */
package com.dorrorio.domain.model.genres

import com.google.gson.annotations.SerializedName

data class Genre(
    val id: Int = 0,
    val genreId: Int? = 0,
    val name: String,
    @SerializedName(value = "image", alternate = ["logo_path"])
    val image: String? = null
)
