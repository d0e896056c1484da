/*
 * Pairs each library sort option with its label resource and the key passed as the sort argument
 * to fetchMedia.
 */
package com.dorrorio.tv.library

import com.playcine.smart.R

enum class TvLibrarySort(
    val labelRes: Int,
    val key: String
) {
    NAME(R.string.sort_by_name, "name"),
    LATEST(R.string.latest_added, "created_at"),
    RATING(R.string.by_rating, "vote_average"),
    YEAR(R.string.by_year, "release_date"),
    VIEWS(R.string.by_views, "views")
}
