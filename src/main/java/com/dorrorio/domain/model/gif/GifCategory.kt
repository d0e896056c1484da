/*
 * Pairs a display name with its GIF search term; imageUrl defaults to empty.
 */
package com.dorrorio.domain.model.gif

data class GifCategory(
    val name: String,
    val searchTerm: String,
    val imageUrl: String = ""
)
