/*
 * Maps a row index to its content type by applying contentType to items[index]; an index outside
 * items throws IndexOutOfBoundsException.
 */
package com.dorrorio.tv.media.composables

import com.dorrorio.domain.model.media.MediaCredit

class TvCreditsContentType(
    private val contentType: (MediaCredit) -> Any?,
    private val items: List<MediaCredit>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
