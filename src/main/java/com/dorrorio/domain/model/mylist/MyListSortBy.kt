/*
 * Lists five sort orders, each carrying the lowercase string kept in type.
 */
package com.dorrorio.domain.model.mylist

enum class MyListSortBy(val type: String) {
    ALPHABETICAL("alphabetical"),
    NEWEST("newest"),
    OLDEST("oldest"),
    FAV_NEWEST("fav_newest"),
    FAV_OLDEST("fav_oldest");

}
