/*
 * Turns a per-card content-type function into one that takes an index into items.
 */
package com.dorrorio.tv.home

import com.dorrorio.tv.ui.components.TvPosterCard

fun posterRowItemContentType(contentType: (TvPosterCard) -> Any?, items: List<TvPosterCard>) =
    { index: Int -> contentType(items[index]) }
