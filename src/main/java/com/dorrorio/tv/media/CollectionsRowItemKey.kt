/*
 * Turns a per-item key function into a lookup by list index; an index outside items throws.
 */
package com.dorrorio.tv.media

import app.core.CollectionItem

class CollectionsRowItemKey(
    private val key: (CollectionItem) -> Any,
    private val items: List<CollectionItem>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
