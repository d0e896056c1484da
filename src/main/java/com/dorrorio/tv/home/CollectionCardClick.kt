/*
 * Click handler that passes the held collection's id, then its title, to the callback.
 */
package com.dorrorio.tv.home

import app.core.CollectionItem

class CollectionCardClick(
    private val onCollectionClick: (Int, String) -> Unit,
    private val collection: CollectionItem,
) : () -> Unit {

    override fun invoke() {
        onCollectionClick(collection.id, collection.title)
    }
}
