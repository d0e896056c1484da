/*
 * Draws the collection card at a given list index and passes the collection id and display title
 * to the click callback; an index outside items throws.
 */
package com.dorrorio.tv.media

import androidx.compose.runtime.Composable
import app.core.CollectionItem
import com.dorrorio.tv.ui.components.TvCollectionCard
import app.core.q53

class CollectionsRowItemContent(
    private val items: List<CollectionItem>,
    private val onCollectionClick: (String, String) -> Unit,
) {
    @Composable
    operator fun q53.invoke(index: Int) {
        val collection = items[index]
        // The subtitle falls back to the resolved title when no display subtitle is set.
        TvCollectionCard(
            collection.displayTitle,
            collection.displaySubtitle ?: collection.resolvedTitle,
            { onCollectionClick(collection.id, collection.displayTitle) },
        )
    }
}
