/*
 * Holds the label content for the link QR dialog's close button. A public entry forwards to a
 * private body. When `P` on the `n52` composer is given a true `shouldCompose`, the body passes
 * the localized close string to `g66.b` with a style read from the composer; otherwise it takes
 * the `S()` branch.
 */
package com.dorrorio.tv.ui.components

import com.playcine.smart.R
import app.core.a42
import app.core.b4
import app.core.bx6
import app.core.fl0
import app.core.g66
import app.core.i75
import app.core.n52
import app.core.os6
import app.core.ou6
import app.core.qu6
import app.core.zj0

/**
 * Holder for the content lambda of the link QR dialog's close button.
 */
internal object ComposableSingletonsTvLinkQrDialogKt {

    internal val closeLabelContent: a42 = zj0(1519838931, false, b4(23.toByte()))

    @JvmStatic
    fun closeLabel(scope: i75, composer: fl0, changed: Int): bx6 {
        return closeLabelBody(scope, composer, changed)
    }

    @JvmStatic
    private fun closeLabelBody(scope: i75, composer: fl0, changed: Int): bx6 {
        // The mask keeps bits 0 and 4. With changed = 16 or 18 the masked value is 16 and this is
        // false; with changed = 17 it is 17 and this is true.
        val shouldCompose = (changed and 0x11) != 16
        val forceFlag = changed and 1
        val composerImpl = composer as n52
        if (composerImpl.P(forceFlag, shouldCompose)) {
            // Apart from the text, only the style argument and the composer are set here; the
            // other arguments and the final mask 65534 are passed as given.
            g66.b(
                os6.Q(composerImpl, R.string.close), null, 0L, 0L, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                (composerImpl.j(qu6.a) as ou6).n, composerImpl, 0, 0, 65534
            )
        } else {
            composerImpl.S()
        }
        return bx6.a
    }
}
