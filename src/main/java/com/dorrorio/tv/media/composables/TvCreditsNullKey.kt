package com.dorrorio.tv.media.composables

/** Default content type of the credit rows: always null. */
object TvCreditsNullKey : (Any?) -> Nothing? {
    /**
     * Every item gets null, so all credit rows share one content type.
     */
    override fun invoke(item: Any?): Nothing? = null
}
