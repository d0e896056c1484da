package com.dorrorio.tv.media

// Default content type: no collection item declares one.
object CollectionsRowNullKey : (Any?) -> Nothing? {
    /**
     * Returns null for every item, so all items share one content type.
     */
    override fun invoke(item: Any?): Nothing? = null
}
