package com.dorrorio.tv.ui.components

import com.playcine.smart.R
import app.core.a42
import app.core.bx6
import app.core.fk0
import app.core.fl0
import app.core.g66
import app.core.i75
import app.core.n52
import app.core.os6
import app.core.zj0

/**
 * Holder for the text entry dialog's button label lambdas.
 */
internal object ComposableSingletonsTvTextEntryDialogKt {

    /**
     * Both labels are built once and shared by every text entry dialog.
     */
    internal val cancelLabelContent: a42 = zj0(1818392740, false, fk0(2.toByte()))

    internal val saveLabelContent: a42 = zj0(278702541, false, fk0(3.toByte()))

    @JvmStatic
    fun saveLabel(scope: i75, composer: fl0, changed: Int): bx6 {
        return saveLabelBody(scope, composer, changed)
    }

    @JvmStatic
    fun cancelLabel(scope: i75, composer: fl0, changed: Int): bx6 {
        return cancelLabelBody(scope, composer, changed)
    }

    @JvmStatic
    private fun cancelLabelBody(scope: i75, composer: fl0, changed: Int): bx6 {
        // The 0x11 mask covers bits 0 and 4. Only a result of exactly 16 makes shouldCompose
        // false.
        val shouldCompose = (changed and 0x11) != 16
        val forceFlag = changed and 1
        val composerImpl = composer as n52
        if (composerImpl.P(forceFlag, shouldCompose)) {
            g66.b(
                os6.Q(composerImpl, R.string.cancel), null, 0L, 0L, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                composerImpl, 0, 0, 131070
            )
        } else {
            composerImpl.S()
        }
        return bx6.a
    }

    @JvmStatic
    private fun saveLabelBody(scope: i75, composer: fl0, changed: Int): bx6 {
        val shouldCompose = (changed and 0x11) != 16
        val forceFlag = changed and 1
        val composerImpl = composer as n52
        if (composerImpl.P(forceFlag, shouldCompose)) {
            // Save and cancel pass the same arguments except for the string resource, so change
            // them together.
            g66.b(
                os6.Q(composerImpl, R.string.save), null, 0L, 0L, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                composerImpl, 0, 0, 131070
            )
        } else {
            composerImpl.S()
        }
        return bx6.a
    }
}
