/*
 * Builds the composable content for one index of a poster row. The landscape flag picks between a
 * landscape card at the landscape width and a poster card at the poster width. Each branch
 * remembers its own click handler, keyed on the callback and the card, so the handler is rebuilt
 * only when either changes.
 */
package com.dorrorio.tv.home

import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.dorrorio.tv.ui.components.PosterCard
import com.dorrorio.tv.ui.components.TV_LANDSCAPE_WIDTH
import com.dorrorio.tv.ui.components.TV_POSTER_WIDTH
import com.dorrorio.tv.ui.components.TvLandscapeCard
import com.dorrorio.tv.ui.components.TvPosterCard

fun posterRowItem(
    items: List<TvPosterCard>,
    landscape: Boolean,
    onCardClick: (Int, String) -> Unit,
    showRating: Boolean,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val card = items[index]
    if (landscape) {
        val onClick = remember(onCardClick, card) {
            LandscapeCardClick(onCardClick, card)
        }
        // The showRating flag reaches only this landscape card.
        TvLandscapeCard(
            card,
            onClick,
            Modifier.width(TV_LANDSCAPE_WIDTH),
            showRating,
        )
    } else {
        val onClick = remember(onCardClick, card) {
            PosterCardClick(onCardClick, card)
        }
        // The poster branch passes no rating flag, so showRating has no effect here.
        PosterCard(
            card,
            onClick,
            Modifier.width(TV_POSTER_WIDTH),
        )
    }
}
