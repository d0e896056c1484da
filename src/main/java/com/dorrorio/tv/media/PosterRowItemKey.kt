/*
 * Turns a per-card key function into a lookup by list index; an index outside items throws.
 */
package com.dorrorio.tv.media

import com.dorrorio.tv.ui.components.TvPosterCard

class PosterRowItemKey(
    private val key: (TvPosterCard) -> Any,
    private val items: List<TvPosterCard>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
