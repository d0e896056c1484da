package com.dorrorio.tv.media.composables

import com.dorrorio.domain.model.media.MediaCredit

/**
 * Click action of a credit card: reports the credit's id to [onPersonClick].
 */
internal class TvCreditClickAction(
    private val onPersonClick: (String) -> Unit,
    private val credit: MediaCredit,
) : () -> Unit {
    /**
     * Only the credit's id is reported; the credit is fixed when the action is built.
     */
    fun onPersonClicked() { onPersonClick(credit.id) }

    override fun invoke() {
        onPersonClicked()
    }
}
