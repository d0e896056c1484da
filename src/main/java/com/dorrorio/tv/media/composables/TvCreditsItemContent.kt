/*
 * Renders the credit at an index as a TvCreditCard, labelled with characterName for cast or job
 * for crew. Scope and index change bits are folded into dirty before n.P decides, and the click
 * action stored through n.h0 is reused until onPersonClick or the credit changes.
 */
package com.dorrorio.tv.media.composables

import com.dorrorio.domain.model.media.MediaCredit
import app.core.el0
import app.core.fl0
import app.core.n52
import app.core.q53

/**
 * Content of one credit row item: the credit card showing the character name
 * for cast or the job for crew, with a click action remembered per
 * (onPersonClick, credit).
 */
class TvCreditsItemContent(
    private val items: List<MediaCredit>,
    private val isCast: Boolean,
    private val onPersonClick: (String) -> Unit,
) : Function4<q53, Int, fl0, Int, Unit> {
    override fun invoke(scope: q53, index: Int, composer: fl0, changed: Int) {
        var dirty: Int
        if ((changed and 6) == 0) {
            dirty = (if ((composer as n52).f(scope)) 4 else 2) or changed
        } else {
            dirty = changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or if ((composer as n52).d(index)) 32 else 16
        }
        val n = composer as n52
        // Mask 0x93 keeps bits 0, 1, 4 and 7; the second argument is false only when bits 1, 4 and
        // 7 are set and bit 0 is clear, e.g. dirty 146.
        if (n.P(dirty and 1, (dirty and 0x93) != 146)) {
            val credit = items[index]
            n.Y(411011908)
            val role = if (isCast) credit.characterName else credit.job
            // Non-short-circuit or runs both n.f and n.h every time.
            val invalid = n.f(onPersonClick) or n.h(credit)
            var onClick = n.M()
            if (invalid || onClick === el0.a) {
                onClick = TvCreditClickAction(onPersonClick, credit)
                n.h0(onClick)
            }
            TvCreditCard(credit, role, onClick as () -> Unit, null, n, 0, 8)
            n.p(false)
            return
        }
        n.S()
    }
}
