/*
 * Turns a per-item key function into one that takes an index into items.
 */
package com.dorrorio.tv.home

import app.core.CollectionItem

fun collectionRowItemKey(key: (CollectionItem) -> Any, items: List<CollectionItem>) = { index: Int -> key(items[index]) }
