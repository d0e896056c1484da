/*
 * Builds the composable content for one index of a collection row: it looks up the item by index,
 * so the index must be within items, and shows a TV collection card with its title and chosen
 * image.
 */
package com.dorrorio.tv.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.dorrorio.tv.ui.components.TvCollectionCard
import app.core.CollectionItem

fun collectionRowItem(
    items: List<CollectionItem>,
    onCollectionClick: (Int, String) -> Unit,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val collection = items[index]
    val title = collection.title
    // Falls back to the second image when the first one is missing.
    val posterPath = collection.coverPath ?: collection.posterPath
    val onClick = remember(onCollectionClick, collection) {
        // Kept across recompositions until the callback or the collection changes.
        CollectionCardClick(onCollectionClick, collection)
    }
    TvCollectionCard(title, posterPath, onClick)
}
