/*
 * Maps a list index to a content type by applying contentType to the episode item at that index.
 */
package com.dorrorio.tv.media

internal class EpisodeItemsContentTypeFn(
    private val contentType: (TvEpisodeItem) -> Any?,
    private val items: List<TvEpisodeItem>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
