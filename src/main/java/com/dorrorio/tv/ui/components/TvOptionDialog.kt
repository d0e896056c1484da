package com.dorrorio.tv.ui.components

import kotlin.coroutines.coroutineContext
import app.core.dv
import app.core.el0
import app.core.fg0
import app.core.fl0
import app.core.g66
import app.core.hy6
import app.core.i8
import app.core.io2
import app.core.iz5
import app.core.ja2
import app.core.k33
import app.core.kd7
import app.core.kl
import app.core.lg1
import app.core.mf0
import app.core.mx0
import app.core.n52
import app.core.ng0
import app.core.o02
import app.core.ou6
import app.core.oy1
import app.core.qg0
import app.core.qu6
import app.core.t98
import app.core.u00
import app.core.ud0
import app.core.us0
import app.core.v9a
import app.core.vv0
import app.core.xn5
import app.core.xp3
import app.core.xq8
import app.core.y65
import app.core.zg0

/** TV dialog for picking one entry of [list]; the selected entry gets focus when it opens. */
fun <T> TvOptionDialog(
    title: String,
    list: List<T>,
    selected: T,
    label: (T, fl0, Int) -> String,
    onSelected: (T) -> Unit,
    onDismiss: () -> Unit,
    composer: fl0,
    changed: Int,
) {
    val n = composer as n52
    n.Z(-2014668787)
    // Each parameter gets a bit pair, three bits apart: title 4 or 2, list 32 or 16, selected 256
    // or 128, label 2048 or 1024, onSelected 16384 or 8192, onDismiss 131072 or 65536. Bits
    // already set by the caller skip the check.
    var flags = if ((changed and 6) == 0) (if (n.f(title)) 4 else 2) or changed else changed
    if ((changed and 0x30) == 0) {
        // Bit 0x40 switches list to n.h instead of n.f; bit 0x200 does the same for selected.
        flags = flags or if (if ((changed and 0x40) == 0) n.f(list) else n.h(list)) 32 else 16
    }
    if ((changed and 0x180) == 0) {
        flags = flags or if (if ((changed and 0x200) == 0) n.f(selected) else n.h(selected)) 256 else 128
    }
    if ((changed and 0xc00) == 0) {
        flags = flags or if (n.h(label)) 2048 else 1024
    }
    if ((changed and 0x6000) == 0) {
        flags = flags or if (n.h(onSelected)) 16384 else 8192
    }
    val dirty = if ((0x30000 and changed) == 0) flags or (if (n.h(onDismiss)) 131072 else 65536) else flags
    // 0x12493 keeps bit 0 and the low bit of each pair; the body is skipped only when all six low
    // values are set and bit 0 is clear, so dirty masks to 74898.
    if (n.P(dirty and 1, (0x12493 and dirty) != 74898)) {
        val remembered = n.M()
        val selectedFocus = (if (remembered === el0.a) mf0.o(n) else remembered) as oy1
        val accent = (n.j(qg0.a) as ng0).i()
        // ((dirty shr 15) and 0xe) moves the onDismiss pair from bits 16-17 to bits 1-2, e.g.
        // 65536 becomes 2 and 131072 becomes 4.
        io2.a(
            onDismiss,
            null,
            xq8.A(63285156, { c: fl0, ch: Int ->
                optionDialogBody(title, list, onSelected, selected, selectedFocus, accent, label, dirty, c, ch)
            }, n),
            n,
            ((dirty shr 15) and 0xe) or 0x180,
            2,
        )
        var focusEffect = n.M()
        // Built once and stored, so later recompositions pass the same lambda to kd7.h.
        if (focusEffect === el0.a) {
            val requestFocus: suspend us0.() -> Unit = {
                // Ask for focus now and once more after the next frame; failures are ignored.
                try {
                    oy1.a(selectedFocus)
                } catch (e: Throwable) {
                }
                dv.n(coroutineContext).b { _: Long -> }
                try {
                    oy1.a(selectedFocus)
                } catch (e: Throwable) {
                }
            }
            focusEffect = requestFocus
            n.h0(focusEffect)
        }
        @Suppress("UNCHECKED_CAST")
        kd7.h(Unit, n, focusEffect as suspend us0.() -> Unit)
    } else {
        n.S()
    }
    val scope = n.t()
    if (scope != null) {
        // The restart call passes changed with bit 0 set, e.g. 6 becomes 7, through vv0.Y.
        scope.d = { c: fl0, _: Int ->
            TvOptionDialog(title, list, selected, label, onSelected, onDismiss, c, vv0.Y(changed or 1))
        }
    }
}

private fun <T> optionDialogBody(
    title: String,
    list: List<T>,
    onSelected: (T) -> Unit,
    selected: T,
    selectedFocus: oy1,
    accent: Long,
    label: (T, fl0, Int) -> String,
    dirty: Int,
    composer: fl0,
    changed: Int,
) {
    val n = composer as n52
    if (n.P(changed and 1, (changed and 3) != 2)) {
        t98.d(
            xn5.k(xp3.b, 360.0f),
            y65.b(16.0f),
            iz5.a((n.j(qg0.a) as ng0).o(), 0L, n, 384, 2),
            null,
            xq8.A(-1209686487, { scope: u00, c: fl0, ch: Int ->
                optionList(title, list, onSelected, selected, selectedFocus, accent, label, dirty, scope, c, ch)
            }, n),
            n,
            50,
        )
    } else {
        n.S()
    }
}

private fun <T> optionList(
    title: String,
    list: List<T>,
    onSelected: (T) -> Unit,
    selected: T,
    selectedFocus: oy1,
    accent: Long,
    label: (T, fl0, Int) -> String,
    dirty: Int,
    scope: u00,
    composer: fl0,
    changed: Int,
) {
    val n = composer as n52
    // Skipped only when bit 4 of changed is set and bit 0 is clear, e.g. changed 16.
    if (n.P(changed and 1, (changed and 0x11) != 16)) {
        val base = xp3.b
        val modifier = mx0.D(v9a.P(xn5.f(base, 0.0f, 460.0f, 1), v9a.L(n), true), 20.0f)
        val measurePolicy = zg0.a(kl(6.0f, true, i8(29.toByte())), lg1.S, n, 6)
        val compositeKey = n.T.hashCode()
        val locals = n.l()
        val materialized = v9a.D(n, modifier)
        n.b0()
        if (n.S) {
            n.k(k33.x0)
        } else {
            n.k0()
        }
        hy6.f(measurePolicy, n, lg1.b0)
        hy6.f(locals, n, lg1.a0)
        hy6.f(compositeKey, n, lg1.c0)
        hy6.e(n)
        hy6.f(materialized, n, lg1.Z)
        val titleStyle = (n.j(qu6.a) as ou6).h
        val weight = o02.L
        g66.b(
            title, mx0.H(base, 0.0f, 0.0f, 0.0f, 8.0f, 7), 0L, 0L, weight, 0L, null, null, 0L, 0, false, 0, 0, null,
            titleStyle, n, 196656, 0, 65500,
        )
        n.Y(-507036611)
        // With an empty list, or a selected value not in it, no row carries selectedFocus; the
        // focus requests in TvOptionDialog then swallow any exception.
        for (item in list) {
            // onClick is rebuilt when onSelected or item differs, so each row calls onSelected
            // with its own item.
            val clickInvalid = n.f(onSelected) or n.h(item)
            var onClick = n.M()
            if (clickInvalid || onClick === el0.a) {
                onClick = { onSelected(item) }
                n.h0(onClick)
            }
            @Suppress("UNCHECKED_CAST")
            val click = onClick as () -> Unit
            // Every entry equal to selected, duplicates included, gets selectedFocus and the
            // accent-based background.
            val itemModifier = xn5.c(base, 1.0f).d(if (item == selected) v9a.u(base, selectedFocus) else base)
            val shape = y65.b(10.0f)
            t98.c(
                click,
                itemModifier,
                false,
                ud0(shape, shape, shape, shape, shape),
                ja2.k(
                    if (item == selected) fg0.b(0.14f, accent) else fg0.f,
                    fg0.b(0.85f, accent),
                    accent,
                    (n.j(qg0.a) as ng0).o(),
                    0L, 0L, 0L, 0L,
                    n,
                    100663296,
                    240,
                ),
                null,
                null,
                null,
                null,
                xq8.A(-1559088131, { itemScope: u00, c: fl0, ch: Int ->
                    optionLabel(label, item, dirty, itemScope, c, ch)
                }, n),
                n,
                0,
                48,
                1948,
            )
        }
        n.p(false)
        n.p(true)
    } else {
        n.S()
    }
}

private fun <T> optionLabel(
    label: (T, fl0, Int) -> String,
    item: T,
    dirty: Int,
    scope: u00,
    composer: fl0,
    changed: Int,
) {
    val n = composer as n52
    if (n.P(changed and 1, (changed and 0x11) != 16)) {
        // Only bit 0x200 of dirty survives, as 8: dirty 512 passes 8 and dirty 256 passes 0.
        val text = label(item, n, (dirty shr 6) and 8)
        val style = (n.j(qu6.a) as ou6).k
        g66.b(
            text, mx0.E(xp3.b, 14.0f, 11.0f), 0L, 0L, null, 0L, null, null, 0L, 0, false, 0, 0, null, style, n,
            48, 0, 65532,
        )
    } else {
        n.S()
    }
}
