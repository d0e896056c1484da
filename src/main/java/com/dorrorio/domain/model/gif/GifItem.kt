/*
 * Describes one GIF: preview and full-size URLs, aspect ratio defaulting to square, and its
 * source.
 */
package com.dorrorio.domain.model.gif

data class GifItem(
    val id: String,
    val title: String,
    val previewUrl: String,
    val fullSizeUrl: String,
    val aspectRatio: Float = 1f,
    val source: GifSource
)
