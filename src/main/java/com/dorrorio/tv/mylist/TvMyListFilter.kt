/*
 * Defines the filters for the TV My List screen, each pairing a label string resource with an
 * optional media type string.
 */
package com.dorrorio.tv.mylist

import androidx.annotation.StringRes
import com.dorrorio.domain.model.media.MediaType
import com.dorrorio.tv.R

enum class TvMyListFilter(
    @param:StringRes val labelRes: Int,
    val mediaType: String?
) {
    /**
     * ALL is the only filter with a null media type; the other filters take their value from the
     * type of a MediaType constant.
     */
    ALL(R.string.tv_filter_all, null),
    MOVIES(com.playcine.smart.R.string.movies, MediaType.MOVIE.type),
    SERIES(com.playcine.smart.R.string.series, MediaType.SERIE.type),
    ANIMES(com.playcine.smart.R.string.animes, MediaType.ANIME.type),
}
