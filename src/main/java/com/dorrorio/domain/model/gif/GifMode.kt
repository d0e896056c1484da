/*
 * Chooses between the featured GIF feed and a search that carries its query text.
 */
package com.dorrorio.domain.model.gif

sealed class GifMode {
    data object Featured : GifMode()
    data class Search(val query: String) : GifMode()
}
