/*
 * Lists the media kinds by their string form and resolves a string back to a constant through a
 * lookup map built from every entry.
 */
package com.dorrorio.domain.model.media

import android.util.Log

enum class MediaType( val type: String) {
    MOVIE("movie"),
    SERIE("serie"),
    ANIME("anime"),
    EPISODE("episode"),
    ANIME_EPISODE("anime_episode"),
    NONE("none");

    companion object {
        private val map = entries.associateBy(MediaType::type)
        /**
         * Text that matches no entry, such as "movies" or "Movie", logs an error and returns NONE
         * instead of throwing.
         */
        fun fromString(value: String): MediaType = map[value] ?: run {
            Log.e("MediaTypes", "No enum constant for value: $value")
            NONE
        }
    }
}
