/*
 * Maps a list index to the value key returns for the episode item there.
 */
package com.dorrorio.tv.media

internal class EpisodeItemsKeyFn(
    private val key: (TvEpisodeItem) -> Any,
    private val items: List<TvEpisodeItem>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
