/*
 * Builds lazy list keys by passing each index and its row to key.
 */
package com.dorrorio.tv.home

private class TvHomeItemKey(
    private val key: (Int, TvHomeRow) -> Any,
    private val items: List<TvHomeRow>,
) : (Int) -> Any {
    override fun invoke(i: Int): Any =
        key(i, items[i])
}
