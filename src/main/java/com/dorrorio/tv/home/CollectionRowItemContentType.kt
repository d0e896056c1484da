/*
 * Turns a per-item content-type function into one that takes an index into items.
 */
package com.dorrorio.tv.home

import app.core.CollectionItem

fun collectionRowItemContentType(contentType: (CollectionItem) -> Any?, items: List<CollectionItem>) =
    { index: Int -> contentType(items[index]) }
