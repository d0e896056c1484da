package com.dorrorio.data.remote.dto.giphy

import com.google.gson.annotations.SerializedName

/** One GIPHY rendition; GIPHY sends the sizes as strings. */
data class GiphyRendition(
    @SerializedName("url") val url: String? = null,
    @SerializedName("width") val width: String = "",
    @SerializedName("height") val height: String = "",
)
