package com.dorrorio.tv.home

import com.dorrorio.tv.ui.components.TvPosterCard

class PosterCardClick(
    private val onCardClick: (Any?, Any?) -> Unit,
    private val card: TvPosterCard,
) : () -> Unit {

    override fun invoke() {
        // Passes id then type, in that order, without checking either for null.
        onCardClick(card.id, card.type)
    }
}
