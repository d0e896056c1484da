package com.dorrorio.data.remote.dto.giphy

/** Returns the aspect ratio (width / height) of this rendition. */
fun GiphyRendition.aspectRatio(): Float {
    // Unparsable sizes count as 1, so "480" by "270" gives about 1.78.
    val w = width.toFloatOrNull() ?: 1f
    val h = height.toFloatOrNull() ?: 1f
    return if (h != 0f) w / h else 1f
}
