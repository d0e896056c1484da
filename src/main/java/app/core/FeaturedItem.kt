package app.core

import com.dorrorio.domain.model.episode.Rating

/** One item of the home feed's featured section. */
data class FeaturedItem(
    val id: Int,
    val featuredId: Int,
    val title: String?,
    val overview: String?,
    val customLink: String?,
    val premium: Int,
    val releaseDate: String?,
    val posterPath: String?,
    val backdropPath: String?,
    val enableLogo: Boolean,
    val logoPath: String?,
    val type: String?,
    val genre: String?,
    val quality: String?,
    val isFavorite: Int,
    val rating: Rating?,
    val watchType: String?,
)
