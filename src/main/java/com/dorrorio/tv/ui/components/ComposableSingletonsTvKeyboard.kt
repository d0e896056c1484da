/*
 * Holds the content for the keyboard's backspace and space keys. Each public entry forwards to a
 * private body. The body reads two values from the `changed` bits, hands them to `P` on the
 * composer cast to `n52`, and takes one of two branches. On the composing branch it takes a
 * 24-unit vector glyph from a static field, building and storing it there first if the field is
 * null, and passes it to `KeyIcon` with a label from string resources. Both branches return
 * `bx6.a`.
 */
package com.dorrorio.tv.ui.components

import com.dorrorio.tv.R
import app.core.a17
import app.core.bx6
import app.core.do0
import app.core.fg0
import app.core.fl0
import app.core.lz2
import app.core.n52
import app.core.ni2
import app.core.oq5
import app.core.os6
import app.core.tka
import app.core.xe
import app.core.z32
import app.core.zj0

/**
 * Holder for the content lambdas of the keyboard's icon keys.
 */
internal object ComposableSingletonsTvKeyboardKt {

    internal val backspaceKeyContent: z32 = zj0(810132845, false, xe(14.toByte()))

    internal val spaceKeyContent: z32 = zj0(1358413028, false, xe(15.toByte()))

    @JvmStatic
    fun backspaceKey(composer: fl0, changed: Int): bx6 {
        return backspaceKeyBody(composer, changed)
    }

    @JvmStatic
    fun spaceKey(composer: fl0, changed: Int): bx6 {
        return spaceKeyBody(composer, changed)
    }

    @JvmStatic
    private fun spaceKeyBody(composer: fl0, changed: Int): bx6 {
        // Only the low two bits count. With changed = 2 this is false; with 0, 1 or 3 it is true,
        // and with 6 (binary 110) it is also false.
        val shouldCompose = (changed and 3) != 2
        // Keeps only the lowest bit, so changed = 3 gives 1 and changed = 2 gives 0.
        val forceFlag = changed and 1
        // The cast throws ClassCastException if the composer passed in is not an `n52`.
        val composerImpl = composer as n52
        if (composerImpl.P(forceFlag, shouldCompose)) {
            // `tka.o` is a static slot shared by every call, so all space keys reuse one glyph
            // object after the first build.
            var icon = tka.o
            // The glyph is built once and cached for later frames.
            if (icon == null) {
                // The name, the four 24-unit sizes and the flag `false` set this glyph apart from
                // the backspace glyph, which passes `true`.
                val builder = ni2("Filled.SpaceBar", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                val fillType = a17.a
                val fill = oq5(fg0.b)
                val path = lz2()
                path.i(18.0f, 9.0f)
                path.m(4.0f)
                path.e(6.0f)
                path.l(9.0f)
                path.e(4.0f)
                path.m(6.0f)
                path.f(16.0f)
                path.l(9.0f)
                path.b()
                ni2.a(builder, path.a, fill, 1.0f, 2, 1.0f)
                icon = builder.b()
                // Storing the glyph here means later calls find the field non-null and skip the
                // build.
                tka.o = icon
            }
            // The label is read from `tv_keyboard_space` on each composition, not cached with the
            // glyph.
            KeyIcon(icon, os6.Q(composerImpl, R.string.tv_keyboard_space), composerImpl, 0)
        } else {
            composerImpl.S()
        }
        return bx6.a
    }

    @JvmStatic
    private fun backspaceKeyBody(composer: fl0, changed: Int): bx6 {
        val shouldCompose = (changed and 3) != 2
        val forceFlag = changed and 1
        val composerImpl = composer as n52
        if (composerImpl.P(forceFlag, shouldCompose)) {
            // `do0.q` is a separate static slot from the space key's, so each glyph is built at
            // most once per process unless something outside sets the field back to null.
            var icon = do0.q
            // The glyph is built once and cached for later frames.
            if (icon == null) {
                // The name here carries the `AutoMirrored` prefix and the eighth argument is
                // `true`, where the space key passes `false`.
                val builder = ni2("AutoMirrored.Filled.Backspace", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, true, 96)
                val fillType = a17.a
                val fill = oq5(fg0.b)
                val path = lz2()
                path.i(22.0f, 3.0f)
                path.g(7.0f, 3.0f)
                path.d(-0.69f, 0.0f, -1.23f, 0.35f, -1.59f, 0.88f)
                path.g(0.0f, 12.0f)
                path.h(5.41f, 8.11f)
                path.d(0.36f, 0.53f, 0.9f, 0.89f, 1.59f, 0.89f)
                path.f(15.0f)
                path.d(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
                path.g(24.0f, 5.0f)
                path.d(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f)
                path.b()
                // The path continues with a second group of points after the first `b()` call, and
                // another `b()` follows it; both groups go to the builder in one `ni2.a` call.
                path.i(19.0f, 15.59f)
                path.g(17.59f, 17.0f)
                path.g(14.0f, 13.41f)
                path.g(10.41f, 17.0f)
                path.g(9.0f, 15.59f)
                path.g(12.59f, 12.0f)
                path.g(9.0f, 8.41f)
                path.g(10.41f, 7.0f)
                path.g(14.0f, 10.59f)
                path.g(17.59f, 7.0f)
                path.g(19.0f, 8.41f)
                path.g(15.41f, 12.0f)
                path.g(19.0f, 15.59f)
                path.b()
                ni2.a(builder, path.a, fill, 1.0f, 2, 1.0f)
                icon = builder.b()
                do0.q = icon
            }
            // The label comes from `tv_keyboard_backspace`, read from resources on each
            // composition.
            KeyIcon(icon, os6.Q(composerImpl, R.string.tv_keyboard_backspace), composerImpl, 0)
        } else {
            composerImpl.S()
        }
        return bx6.a
    }
}
