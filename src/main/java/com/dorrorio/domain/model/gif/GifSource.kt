/*
 * Tags the feed, featured or search, that a GifItem came from.
 */
package com.dorrorio.domain.model.gif

enum class GifSource {
    FEATURED,
    SEARCH
}
