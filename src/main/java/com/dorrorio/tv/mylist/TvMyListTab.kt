/*
 * Defines the tabs of the TV My List screen, each pairing a label string resource with an optional
 * WatchListType.
 */
package com.dorrorio.tv.mylist

import androidx.annotation.StringRes
import com.playcine.smart.R
import com.dorrorio.domain.model.mylist.WatchListType

enum class TvMyListTab(
    @param:StringRes val labelRes: Int,
    val watchListType: WatchListType?
) {
    /**
     * FAVORITES is the only tab with a null WatchListType; every other tab maps to its own
     * WatchListType constant.
     */
    FAVORITES(R.string.favorite, null),
    NOW(R.string.watch_now, WatchListType.NOW),
    WANT(R.string.want_watch, WatchListType.WANT),
    WATCHED(R.string.watched, WatchListType.WATCHED),
    WATCH_LATER(R.string.watch_later, WatchListType.WATCH_LATER),
}
