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
import app.core.zj0

/**
 * Holder for the content lambda of the read-more dialog's close button.
 */
internal object ComposableSingletonsTvReadMoreDialogKt {

    /**
     * Built once and shared by every read-more dialog.
     */
    internal val closeLabelContent: a42 = zj0(165023976, false, dk0(22.toByte()))

    @JvmStatic
    fun closeLabel(scope: i75, composer: fl0, changed: Int): bx6 {
        return closeLabelBody(scope, composer, changed)
    }

    @JvmStatic
    private fun closeLabelBody(scope: i75, composer: fl0, changed: Int): bx6 {
        val shouldCompose = (changed and 0x11) != 16
        val forceFlag = changed and 1
        val composerImpl = composer as n52
        if (composerImpl.P(forceFlag, shouldCompose)) {
            // The style slot is null, the same as the retry label. This differs from the QR
            // dialog's close label.
            g66.b(
                os6.Q(composerImpl, R.string.close), null, 0L, 0L, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                composerImpl, 0, 0, 131070
            )
        } else {
            composerImpl.S()
        }
        return bx6.a
    }
}
