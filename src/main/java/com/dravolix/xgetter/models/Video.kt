package com.dravolix.xgetter.models

/**
 *
 * Data classes for built-in Cores
 *
 * @property quality : 1080p, 1080, 720, etc..
 * @property request : The Video URL that can then be played or downloaded with.
 *
 */
data class Video(
    val quality: String?,
    val request: Request
) {
    /**
     * Builds the Request from url, method and headers; method defaults to GET.
     */
    constructor(quality: String?, url: String,
                method: String = "GET",
                headers: Map<String, String>? = null) : this(quality, Request(url, method, headers))
}
