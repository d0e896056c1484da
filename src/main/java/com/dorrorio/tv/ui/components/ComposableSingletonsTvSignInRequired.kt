package com.dorrorio.tv.ui.components

import com.playcine.smart.R
import app.core.a17
import app.core.a42
import app.core.bx6
import app.core.dh2
import app.core.dk0
import app.core.fg0
import app.core.fl0
import app.core.g66
import app.core.i75
import app.core.l5b
import app.core.lz2
import app.core.n52
import app.core.ni2
import app.core.oq5
import app.core.os6
import app.core.qva
import app.core.xn5
import app.core.xp3
import app.core.zj0

/**
 * Holder for the content lambda of the sign-in button.
 */
internal object ComposableSingletonsTvSignInRequiredKt {

    /**
     * Built once and shared by every sign-in button.
     */
    internal val loginLabelContent: a42 = zj0(1513554419, false, dk0(27.toByte()))

    @JvmStatic
    fun loginLabel(scope: i75, composer: fl0, changed: Int): bx6 {
        return loginLabelBody(scope, composer, changed)
    }

    @JvmStatic
    private fun loginLabelBody(scope: i75, composer: fl0, changed: Int): bx6 {
        val shouldCompose = (changed and 0x11) != 16
        val forceFlag = changed and 1
        val composerImpl = composer as n52
        if (composerImpl.P(forceFlag, shouldCompose)) {
            // l5b.m is one cache for the whole process. It is filled on the first draw and never
            // cleared here, so edits to the path below only apply in a new process.
            var icon = l5b.m
            // The glyph is built once and cached for later frames.
            if (icon == null) {
                // The true flag matches the AutoMirrored name, as with backspace.
                val builder = ni2("AutoMirrored.Rounded.Login", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, true, 96)
                val fillType = a17.a
                val fill = oq5(fg0.b)
                val path = lz2()
                // Two closed subpaths, each ended by b(). The second one starts at (20, 19).
                path.i(10.3f, 7.7f)
                // This line goes to the point the path already stands on, so it adds no visible
                // length.
                path.g(10.3f, 7.7f)
                path.d(-0.39f, 0.39f, -0.39f, 1.01f, 0.0f, 1.4f)
                path.h(1.9f, 1.9f)
                path.e(3.0f)
                path.d(-0.55f, 0.0f, -1.0f, 0.45f, -1.0f, 1.0f)
                path.m(0.0f)
                path.d(0.0f, 0.55f, 0.45f, 1.0f, 1.0f, 1.0f)
                path.f(9.2f)
                path.h(-1.9f, 1.9f)
                path.d(-0.39f, 0.39f, -0.39f, 1.01f, 0.0f, 1.4f)
                path.h(0.0f, 0.0f)
                path.d(0.39f, 0.39f, 1.01f, 0.39f, 1.4f, 0.0f)
                path.h(3.59f, -3.59f)
                path.d(0.39f, -0.39f, 0.39f, -1.02f, 0.0f, -1.41f)
                path.g(11.7f, 7.7f)
                path.c(11.31f, 7.31f, 10.69f, 7.31f, 10.3f, 7.7f)
                path.b()
                path.i(20.0f, 19.0f)
                path.f(-7.0f)
                path.d(-0.55f, 0.0f, -1.0f, 0.45f, -1.0f, 1.0f)
                path.m(0.0f)
                path.d(0.0f, 0.55f, 0.45f, 1.0f, 1.0f, 1.0f)
                path.f(7.0f)
                path.d(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
                path.l(5.0f)
                path.d(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f)
                path.f(-7.0f)
                path.d(-0.55f, 0.0f, -1.0f, 0.45f, -1.0f, 1.0f)
                path.m(0.0f)
                path.d(0.0f, 0.55f, 0.45f, 1.0f, 1.0f, 1.0f)
                path.f(7.0f)
                path.l(19.0f)
                path.b()
                ni2.a(builder, path.a, fill, 1.0f, 2, 1.0f)
                icon = builder.b()
                l5b.m = icon
            }
            // Order of output: the icon, which gets 18.0 through xn5.i, then an 8.0 spacer from
            // xn5.k, then the label.
            val modifier = xp3.b
            dh2.a(icon, null, xn5.i(modifier, 18.0f), 0L, composerImpl, 432, 8)
            qva.j(composerImpl, xn5.k(modifier, 8.0f))
            g66.b(
                os6.Q(composerImpl, R.string.login), null, 0L, 0L, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                composerImpl, 0, 0, 131070
            )
        } else {
            composerImpl.S()
        }
        return bx6.a
    }
}
