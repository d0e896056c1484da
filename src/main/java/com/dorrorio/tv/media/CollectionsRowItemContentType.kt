/*
 * Turns a per-item content-type function into a lookup by list index; an index outside items
 * throws.
 */
package com.dorrorio.tv.media

import app.core.CollectionItem

class CollectionsRowItemContentType(
    private val contentType: (CollectionItem) -> Any?,
    private val items: List<CollectionItem>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
