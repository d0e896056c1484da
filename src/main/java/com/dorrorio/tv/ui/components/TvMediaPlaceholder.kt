package com.dorrorio.tv.ui.components

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import app.core.TvPlaceholderKind
import app.core.TvPlaceholderPainter
import app.core.d17
import app.core.el0
import app.core.f17
import app.core.fg0
import app.core.fl0
import app.core.n52
import app.core.nb4
import app.core.ng0
import app.core.oi2
import app.core.qg0
import app.core.w9

/** Placeholder painter for a [kind], tinted with the theme's colors. */
fun rememberTvPlaceholder(kind: TvPlaceholderKind, composer: fl0, changed: Int): nb4 {
    val n = composer as n52
    val tint = (n.j(qg0.a) as ng0).p()
    val dim = fg0.b(0.45f, (n.j(qg0.a) as ng0).j())
    val iconRes = kind.avdRes
    val context = n.j(w9.b) as Context
    val resources = n.j(w9.c) as Resources
    val theme = context.theme
    val configuration = resources.configuration
    // Non-short-circuit or calls every check, so none is skipped when an earlier one already
    // reports a change.
    val resourcesChanged = n.d(iconRes) or n.f(resources) or n.f(theme)
    val vectorInvalid = n.f(configuration) or resourcesChanged
    var vector = n.M()
    if (vectorInvalid || vector === el0.a) {
        val value = TypedValue()
        resources.getValue(iconRes, value, true)
        val xml = resources.getXml(iconRes)
        var next = xml.next()
        // Skip to the first start tag of the vector XML.
        while (next != XmlPullParser.START_TAG && next != XmlPullParser.END_DOCUMENT) {
            next = xml.next()
        }
        // A resource with no start tag fails here instead of reaching f17.b.
        if (next != XmlPullParser.START_TAG) {
            throw XmlPullParserException("No start tag found")
        }
        vector = f17.b(theme, resources, xml, value.changingConfigurations).a
        n.h0(vector)
    }
    val drawable = d17.i(vector as oi2, composer)
    // The stability bits of changed decide whether kind has to be compared.
    val kindChanged = !((((changed and 0xe) xor 6) <= 4 || !n.d(kind.ordinal)) && (changed and 6) != 4)
    val painterInvalid = n.f(drawable) or kindChanged or n.e(tint) or n.e(dim)
    var placeholder = n.M()
    if (painterInvalid || placeholder === el0.a) {
        val created = TvPlaceholderPainter(drawable, tint, dim, kind.contentScale)
        n.h0(created)
        placeholder = created
    }
    return placeholder as TvPlaceholderPainter
}
