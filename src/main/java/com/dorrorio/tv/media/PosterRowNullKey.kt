package com.dorrorio.tv.media

// Default content type: no poster card declares one.
object PosterRowNullKey : (Any?) -> Nothing? {
    /**
     * Returns null for every card, so all cards share one content type.
     */
    override fun invoke(item: Any?): Nothing? = null
}
