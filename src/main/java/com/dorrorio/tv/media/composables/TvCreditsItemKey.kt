/*
 * Maps a row index to its key by applying key to items[index]; an index outside items throws
 * IndexOutOfBoundsException.
 */
package com.dorrorio.tv.media.composables

import com.dorrorio.domain.model.media.MediaCredit

class TvCreditsItemKey(
    private val key: (MediaCredit) -> Any,
    private val items: List<MediaCredit>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
