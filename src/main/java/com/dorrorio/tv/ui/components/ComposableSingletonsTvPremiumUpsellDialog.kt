package com.dorrorio.tv.ui.components

import com.playcine.smart.R
import app.core.a42
import app.core.bx6
import app.core.dk0
import app.core.fl0
import app.core.g66
import app.core.i75
import app.core.n52
import app.core.os6
import app.core.ou6
import app.core.qu6
import app.core.w26
import app.core.zj0

/**
 * Holder for the premium upsell dialog's button label lambdas.
 */
internal object ComposableSingletonsTvPremiumUpsellDialogKt {

    /**
     * Both labels are built once and shared by every upsell dialog.
     */
    internal val subscribeLabelContent: a42 = zj0(1131492022, false, dk0(2.toByte()))

    internal val notNowLabelContent: a42 = zj0(-84359880, false, dk0(3.toByte()))

    @JvmStatic
    fun subscribeLabel(scope: i75, composer: fl0, changed: Int): bx6 {
        return subscribeLabelBody(scope, composer, changed)
    }

    @JvmStatic
    fun notNowLabel(scope: i75, composer: fl0, changed: Int): bx6 {
        return notNowLabelBody(scope, composer, changed)
    }

    @JvmStatic
    private fun subscribeLabelBody(scope: i75, composer: fl0, changed: Int): bx6 {
        // shouldCompose is false only when bits 0 and 4 of changed read exactly 16, meaning bit 4
        // is set and bit 0 is clear.
        val shouldCompose = (changed and 0x11) != 16
        val forceFlag = changed and 1
        val composerImpl = composer as n52
        if (composerImpl.P(forceFlag, shouldCompose)) {
            // The two labels differ only in their string resource. Both pass w26(3) and the theme
            // style n, so change them together.
            val text = os6.Q(composerImpl, R.string.subscribe_now)
            val style = (composerImpl.j(qu6.a) as ou6).n
            g66.b(text, null, 0L, 0L, null, 0L, null, w26(3), 0L, 0, false, 0, 0, null, style, composerImpl, 0, 0, 65022)
        } else {
            composerImpl.S()
        }
        return bx6.a
    }

    @JvmStatic
    private fun notNowLabelBody(scope: i75, composer: fl0, changed: Int): bx6 {
        val shouldCompose = (changed and 0x11) != 16
        val forceFlag = changed and 1
        val composerImpl = composer as n52
        if (composerImpl.P(forceFlag, shouldCompose)) {
            val text = os6.Q(composerImpl, R.string.premium_upsell_not_now)
            val style = (composerImpl.j(qu6.a) as ou6).n
            g66.b(text, null, 0L, 0L, null, 0L, null, w26(3), 0L, 0, false, 0, 0, null, style, composerImpl, 0, 0, 65022)
        } else {
            composerImpl.S()
        }
        return bx6.a
    }
}
