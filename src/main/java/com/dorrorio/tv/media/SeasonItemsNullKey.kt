/*
 * A shared function object that ignores its argument and always returns null.
 */
package com.dorrorio.tv.media

internal object SeasonItemsNullKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
