/*
 * Media handed to a cast receiver: its URL, MIME type and title.
 */
package com.dorrorio.bundle.api

data class CastMedia(
    val url: String,
    val mimeType: String,
    val title: String,
)
