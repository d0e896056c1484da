/*
 * Comment sort orders, each carrying the string key used to look it up.
 */
package com.dorrorio.domain.model.comments

import android.util.Log

enum class CommentsSortBy(val type: String) {
    LATEST("latest"),
    OLDEST("oldest"),
    TOP("top");
    companion object {
        private val map = entries.associateBy(CommentsSortBy::type)
        /**
         * The lookup is exact and case-sensitive, so "Top" or an empty string logs an error and
         * yields LATEST.
         */
        fun fromString(value: String) = map[value] ?: run {
            Log.e("CommentsSortBy", "No enum constant for value: $value")
            LATEST
        }
    }
}
