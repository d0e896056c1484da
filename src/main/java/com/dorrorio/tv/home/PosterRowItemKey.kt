/*
 * Turns a per-card key function into one that takes an index into items.
 */
package com.dorrorio.tv.home

import com.dorrorio.tv.ui.components.TvPosterCard

fun posterRowItemKey(key: (TvPosterCard) -> Any, items: List<TvPosterCard>) = { index: Int -> key(items[index]) }
