package com.dorrorio.data.remote.dto.media

import com.google.gson.annotations.SerializedName

/** One media collection (collections home section, a media's collections). */
data class MediaCollectionDto(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("name") val title: String? = null,
    @SerializedName("poster_path") val posterPath: String? = null,
    @SerializedName("backdrop_path") val coverPath: String? = null,
)
