/*
 * Maps watch list statuses to short string codes and back; fromString logs an error and returns
 * NONE for null or unknown input.
 */
package com.dorrorio.domain.model.mylist

import android.util.Log

enum class WatchListType(val type: String) {
    WANT("want"),
    NOW("now"),
    /**
     * The code for WATCHED is "done", so fromString("watched") yields NONE.
     */
    WATCHED("done"),
    WATCH_LATER("later"),
    NONE("none");
    companion object {
        private val map = WatchListType.entries.associateBy { it.type }
        fun fromString(value: String?): WatchListType {
            return map[value] ?: run {
                Log.e("WatchListType", "No enum constant for value: $value")
                NONE
            }
        }
    }
}
