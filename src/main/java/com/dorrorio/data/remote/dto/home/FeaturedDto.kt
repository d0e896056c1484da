package com.dorrorio.data.remote.dto.home

import com.google.gson.annotations.SerializedName
import com.dorrorio.domain.model.episode.Rating

/**
 * Single item in the featured section.
 */
data class FeaturedDto(
    @SerializedName("id") val id: Int,
    @SerializedName("featured_id") val featuredId: Int,
    @SerializedName("title") val title: String?,
    @SerializedName("overview") val overview: String? = null,
    @SerializedName("custom_link") val customLink: String? = null,
    @SerializedName("premium") val premium: Int?,
    @SerializedName("release_date") val releaseDate: String?,
    @SerializedName("poster_path") val posterPath: String?,
    @SerializedName("backdrop_path") val backdropPath: String?,
    @SerializedName("enable_logo") val enableLogo: Boolean?,
    @SerializedName("logo_path") val logoPath: String?,
    @SerializedName("type") val type: String?,
    @SerializedName("genre") val genre: String?,
    @SerializedName("quality") val quality: String?,
    @SerializedName("is_fav") val isFavorite: Int? = 0,
    @SerializedName("watch_type") val watchType: String? = null,
    @SerializedName("rating") val rating: Rating? = null
)
