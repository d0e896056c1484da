/*
 * Draws the poster card at a given list index at the fixed poster width and passes the card id and
 * type to the click callback; an index outside items throws.
 */
package com.dorrorio.tv.media

import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.dorrorio.tv.ui.components.PosterCard
import com.dorrorio.tv.ui.components.TV_POSTER_WIDTH
import com.dorrorio.tv.ui.components.TvPosterCard
import app.core.q53

class PosterRowItemContent(
    private val items: List<TvPosterCard>,
    private val onCardClick: (String, String) -> Unit,
) {
    @Composable
    operator fun q53.invoke(index: Int) {
        val card = items[index]
        // The width comes from the shared poster-width constant, so every card in the row has the
        // same size.
        PosterCard(
            card,
            { onCardClick(card.id, card.type) },
            Modifier.width(TV_POSTER_WIDTH),
        )
    }
}
