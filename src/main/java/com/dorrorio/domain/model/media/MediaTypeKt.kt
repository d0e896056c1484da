/*
 * String extensions that turn text into MediaType values. The second one maps plural names to
 * singular type strings.
 */
@file:JvmName("MediaTypeKt")

package com.dorrorio.domain.model.media

fun String.toMediaType(): MediaType {
    return MediaType.fromString(this)
}

fun String.toStringMediaType() : String {

    // For example, "series" becomes "serie". Any other input, including a singular form, gives an
    // empty string, which toMediaType turns into NONE.
    return when (this){
        "movies" -> MediaType.MOVIE.type
        "series" -> MediaType.SERIE.type
        "animes" -> MediaType.ANIME.type
        "episodes" -> MediaType.EPISODE.type
        "anime_episodes" -> MediaType.ANIME_EPISODE.type
        else -> ""
    }
}
