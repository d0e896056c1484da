package com.dorrorio.tv.mylist

import com.playcine.smart.R
import com.dorrorio.domain.model.mylist.MyListSortBy

/** Maps a [MyListSortBy] to its string resource. */
fun MyListSortBy.labelRes(): Int = when (this) {
    MyListSortBy.FAV_NEWEST  -> R.string.fav_newest
    MyListSortBy.FAV_OLDEST  -> R.string.fav_oldest
    MyListSortBy.NEWEST      -> R.string.latest
    MyListSortBy.OLDEST      -> R.string.oldest
    // No else branch, so a new sort option won't compile until it gets a label here.
    MyListSortBy.ALPHABETICAL -> R.string.sort_by_name
}
