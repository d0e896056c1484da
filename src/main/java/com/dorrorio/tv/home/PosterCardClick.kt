package com.dorrorio.tv.home

import com.dorrorio.tv.ui.components.TvPosterCard

class PosterCardClick(
    private val onCardClick: (Int, String) -> Unit,
    private val card: TvPosterCard,
) : () -> Unit {

    override fun invoke() {
        // Passes id then type, in that order.
        onCardClick(card.id, card.type)
    }
}
