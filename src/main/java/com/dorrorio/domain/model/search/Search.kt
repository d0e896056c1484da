/*
 * Gson wrapper whose optional "search" key holds a list of Media results.
 */
package com.dorrorio.domain.model.search

import com.google.gson.annotations.SerializedName
import app.core.Media

data class Search(
    @SerializedName("search")
    val search: List<Media>? = null,
)
