package com.dorrorio.tv.ui.components

import app.core.fl0
import app.core.hk5
import app.core.jz
import app.core.kd7
import app.core.n52
import app.core.ng0
import app.core.qg0
import app.core.w80
import app.core.y65
import app.core.y80

/** The shared TV card shape. */
val TvCardShape: hk5 = y65.b(8.0f)

/**
 * TV card border: a 3-wide stroke in the theme colour on [shape]; bit 1 of [defaults] selects [TvCardShape].
 */
fun tvCardBorder(shape: hk5?, composer: fl0, changed: Int, defaults: Int): w80 {
    // When bit 0 of defaults is set, TvCardShape is used even if a shape was passed. When bit 0 is
    // clear, a null shape stays null.
    val resolvedShape = if ((defaults and 1) != 0) TvCardShape else shape
    val cardDefaults = y80.a
    val noBorder: Any = jz.c
    val colorSchemeLocal = qg0.a
    // The width is 3.0, and the colour is read from the current theme on every call.
    val stroke = kd7.a(3.0f, ((composer as n52).j(colorSchemeLocal) as ng0).b())
    return y80.a(null, jz(stroke, resolvedShape), composer, 5)
}
