package com.dorrorio.tv.ui.components

import com.playcine.smart.R
import app.core.a42
import app.core.aq4
import app.core.b4
import app.core.bx6
import app.core.fl0
import app.core.g66
import app.core.i75
import app.core.n52
import app.core.os6
import app.core.xe
import app.core.z32
import app.core.zj0

/**
 * Holder for the media grid's loading and retry content lambdas.
 */
internal object ComposableSingletonsTvMediaGridKt {

    /**
     * Both lambdas are built once and shared by every grid.
     */
    internal val loadingContent: z32 = zj0(1392062869, false, xe(24.toByte()))

    internal val retryLabelContent: a42 = zj0(-450996292, false, b4(28.toByte()))

    @JvmStatic
    fun loading(composer: fl0, changed: Int): bx6 {
        return loadingBody(composer, changed)
    }

    @JvmStatic
    fun retryLabel(scope: i75, composer: fl0, changed: Int): bx6 {
        return retryLabelBody(scope, composer, changed)
    }

    @JvmStatic
    private fun loadingBody(composer: fl0, changed: Int): bx6 {
        // This uses a two-bit mask because the lambda takes no scope. The retry label below masks
        // with 0x11.
        val shouldCompose = (changed and 3) != 2
        val forceFlag = changed and 1
        val composerImpl = composer as n52
        if (composerImpl.P(forceFlag, shouldCompose)) {
            // Passes no modifier, so aq4.a alone sets the spinner's size.
            aq4.a(null, 0L, 0.0f, 0L, 0, 0.0f, composerImpl, 0, 63)
        } else {
            composerImpl.S()
        }
        return bx6.a
    }

    @JvmStatic
    private fun retryLabelBody(scope: i75, composer: fl0, changed: Int): bx6 {
        val shouldCompose = (changed and 0x11) != 16
        val forceFlag = changed and 1
        val composerImpl = composer as n52
        if (composerImpl.P(forceFlag, shouldCompose)) {
            // The style slot is null here, while the QR dialog's close label passes a theme style.
            g66.b(
                os6.Q(composerImpl, R.string.retry), null, 0L, 0L, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                composerImpl, 0, 0, 131070
            )
        } else {
            composerImpl.S()
        }
        return bx6.a
    }
}
