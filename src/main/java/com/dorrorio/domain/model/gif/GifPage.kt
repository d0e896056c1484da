/*
 * Holds one batch of GIF items plus an optional next offset, null unless set.
 */
package com.dorrorio.domain.model.gif

data class GifPage(
    val items: List<GifItem>,
    val nextOffset: Int? = null
)
