/*
 * Turns a per-card content-type function into a lookup by list index; an index outside items
 * throws.
 */
package com.dorrorio.tv.media

import com.dorrorio.tv.ui.components.TvPosterCard

class PosterRowItemContentType(
    private val contentType: (TvPosterCard) -> Any?,
    private val items: List<TvPosterCard>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
