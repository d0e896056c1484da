package com.dorrorio.tv.ui.components

import app.core.aq4
import app.core.bx6
import app.core.el0
import app.core.fl0
import app.core.g66
import app.core.g75
import app.core.hy6
import app.core.i8
import app.core.k33
import app.core.kl
import app.core.l32
import app.core.lg1
import app.core.mg6
import app.core.mx0
import app.core.n52
import app.core.ou6
import app.core.qu6
import app.core.t91
import app.core.u00
import app.core.v9a
import app.core.vh6
import app.core.vv0
import app.core.wh6
import app.core.xn5
import app.core.xp3
import app.core.xq8

/**
 * Blocking progress dialog for TV: a spinner and [message] in a row inside [TvDialogSurface].
 */
fun TvBlockingProgress(message: String, composer: fl0, changed: Int) {
    val composerImpl = composer as n52
    composerImpl.Z(-2101844512)
    // Marks the message as changed when the caller did not say whether it is stable.
    val dirty = if ((changed and 6) == 0) {
        (if (composerImpl.f(message)) 4 else 2) or changed
    } else {
        changed
    }
    // Draws unless the low two bits of dirty are exactly 2. For example, changed 0 with f(message)
    // true gives dirty 4, so the body runs. If f returns false, dirty is 2 and S runs instead.
    if (composerImpl.P(dirty and 1, (dirty and 3) != 2)) {
        // The dismiss callback is kept in the slot. It is created only when the slot still holds
        // el0.a, so later passes reuse the same instance. Its body only returns bx6.a.
        var onDismiss = composerImpl.M()
        if (onDismiss === el0.a) {
            onDismiss = vh6(0.toByte())
            composerImpl.h0(onDismiss)
        }
        TvDialogSurface(
            onDismiss as l32, null, null, 0L, 0L, t91(false, false, false),
            xq8.A(-528996347, mg6(message, 2.toByte()), composerImpl), composerImpl, 1769478, 30
        )
    } else {
        composerImpl.S()
    }
    // The scope is null when there is nothing to restart. Otherwise wh6 keeps the original message
    // and changed.
    val scope = composerImpl.t()
    if (scope != null) {
        scope.d = wh6(message, changed, 0.toByte())
    }
}

private fun onDismissBody(): bx6 {
    return bx6.a
}

private fun contentBody(message: String, scope: u00, composer: fl0, changed: Int): bx6 {
    val shouldCompose = (changed and 0x11) != 16
    val forceFlag = changed and 1
    val composerImpl = composer as n52
    if (composerImpl.P(forceFlag, shouldCompose)) {
        val modifier = xp3.b
        // Padding of 28.0 and 22.0 is applied around the whole row.
        val paddedModifier = mx0.E(modifier, 28.0f, 22.0f)
        val rowPolicy = g75.a(kl(16.0f, true, i8(29.toByte())), lg1.Q, composerImpl, 54)
        val compositeKeyHash = composerImpl.T.hashCode()
        val localMap = composerImpl.l()
        val materializedModifier = v9a.D(composerImpl, paddedModifier)
        // Emits the row node, then sets its measure policy, locals, key hash and modifier.
        composerImpl.b0()
        if (composerImpl.S) {
            composerImpl.k(k33.x0)
        } else {
            composerImpl.k0()
        }
        hy6.f(rowPolicy, composerImpl, lg1.b0)
        hy6.f(localMap, composerImpl, lg1.a0)
        hy6.f(compositeKeyHash, composerImpl, lg1.c0)
        hy6.e(composerImpl)
        hy6.f(materializedModifier, composerImpl, lg1.Z)
        // The spinner is emitted before the message, and the row keeps that order.
        aq4.a(xn5.i(modifier, 24.0f), 0L, 0.0f, 0L, 0, 0.0f, composerImpl, 6, 62)
        g66.b(
            message, null, 0L, 0L, null, 0L, null, null, 0L, 0, false, 0, 0, null,
            (composerImpl.j(qu6.a) as ou6).i, composerImpl, 0, 0, 65534
        )
        // Closes the row node after the spinner and the text, so both sit inside it.
        composerImpl.p(true)
    } else {
        composerImpl.S()
    }
    return bx6.a
}

private fun restartBody(message: String, changed: Int, composer: fl0, forcedChanged: Int): bx6 {
    // Sets bit 0 before calling again, so P sees forceFlag 1 on the restarted pass.
    TvBlockingProgress(message, composer, vv0.Y(changed or 1))
    return bx6.a
}

fun tvBlockingProgressOnDismiss(): bx6 {
    return onDismissBody()
}

fun tvBlockingProgressContent(message: String, scope: u00, composer: fl0, changed: Int): bx6 {
    return contentBody(message, scope, composer, changed)
}

fun tvBlockingProgressRestart(message: String, changed: Int, composer: fl0, forcedChanged: Int): bx6 {
    return restartBody(message, changed, composer, forcedChanged)
}
