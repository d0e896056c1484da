package com.dorrorio.tv.home

private class TvHomeItemContentType(
    private val items: List<TvHomeRow>,
) : (Int) -> Any? {
    // Home rows use no content type.
    override fun invoke(i: Int): Any? {
        // Reading the row keeps the bounds check, so an out-of-range index throws instead of
        // returning null.
        items[i]
        return null
    }
}
