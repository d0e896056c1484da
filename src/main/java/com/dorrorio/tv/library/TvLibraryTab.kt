/*
 * Lists library tabs with label resources and media types; a null type makes the view model emit
 * empty paged media.
 */
package com.dorrorio.tv.library

import com.playcine.smart.R

enum class TvLibraryTab(
    val labelRes: Int,
    val mediaType: String?
) {
    MOVIES(R.string.movies, "movie"),
    SERIES(R.string.series, "serie"),
    ANIMES(R.string.animes, "anime"),
    NETWORKS(R.string.networks, null)
}
