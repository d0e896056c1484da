/*
 * Maps a list index to a content type by applying contentType to the season at that index.
 */
package com.dorrorio.tv.media

import com.dorrorio.domain.model.serie.Season

internal class SeasonItemsContentTypeFn(
    private val contentType: (Season) -> Any?,
    private val items: List<Season>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
