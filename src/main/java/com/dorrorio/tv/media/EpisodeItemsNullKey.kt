/*
 * A single shared function object that returns null for any argument.
 */
package com.dorrorio.tv.media

internal object EpisodeItemsNullKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
