/*
 * Maps a list index to the value key returns for the season at that position.
 */
package com.dorrorio.tv.media

import com.dorrorio.domain.model.serie.Season

internal class SeasonItemsKeyFn(
    private val key: (Season) -> Any,
    private val items: List<Season>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
