package com.dorrorio.tv.search

import com.playcine.smart.R
import com.dorrorio.domain.model.genres.Genre
import com.dorrorio.tv.ui.components.TvStripFilterPill
import com.dorrorio.tv.ui.components.tvCardBorder
import app.core.a42
import app.core.b42
import app.core.bx6
import app.core.c07
import app.core.ch0
import app.core.e53
import app.core.el0
import app.core.fl0
import app.core.g66
import app.core.gm0
import app.core.hy6
import app.core.i53
import app.core.i8
import app.core.iy1
import app.core.k33
import app.core.kh7
import app.core.kl
import app.core.l32
import app.core.l5b
import app.core.lg1
import app.core.m43
import app.core.mx0
import app.core.n52
import app.core.o32
import app.core.o43
import app.core.o84
import app.core.o8a
import app.core.os6
import app.core.ou6
import app.core.oy1
import app.core.qu6
import app.core.s23
import app.core.s43
import app.core.tv5
import app.core.u43
import app.core.v9a
import app.core.vv0
import app.core.x82
import app.core.xn5
import app.core.xp3
import app.core.xq8
import app.core.y80
import app.core.y82
import app.core.z32
import app.core.zg0
import app.core.zj0

/**
 * Only genre.id forms the key and the index is ignored, so two genres sharing an id get the same
 * key.
 */
internal fun genreItemKey(index: Int, genre: Genre): Any? = genre.id

// The retry item spans the whole row.
internal fun genreItemSpan(span: u43): y82 = y82(l5b.b(i53.b))

internal fun retryButtonItem(onRetry: l32, itemScope: s43, composer: fl0, changed: Int): bx6 {
    val composerImpl = composer as n52
    if (composerImpl.P(changed and 1, (changed and 0x11) != 16)) {
        TvStripFilterPill(os6.Q(composerImpl, R.string.retry), onRetry, null, composerImpl, 0, 4)
    } else {
        composerImpl.S()
    }
    return bx6.a
}

fun TvGenreGrid(
    genres: List<Genre>,
    showRetry: Boolean,
    columns: Int,
    keyboardFocus: oy1,
    topBarFocus: oy1,
    onGenreClick: z32,
    onRetry: l32,
    composer: fl0,
    changed: Int,
) {
    val composerImpl = composer as n52
    composerImpl.Z(-213020966)
    // Record for each argument whether it changed since the last composition.
    var dirty = if ((changed and 6) == 0) {
        (if (if ((changed and 8) == 0) composerImpl.f(genres) else composerImpl.h(genres)) 4 else 2) or changed
    } else {
        changed
    }
    // Each argument owns a three-bit slot: showRetry 0x70, columns 0x380, keyboardFocus 0x1c00,
    // topBarFocus 0xe000, onGenreClick 0x70000, onRetry 0x380000. A slot is filled here only when
    // the caller left it zero, and the higher value marks a change, for example 32 rather than 16
    // for showRetry.
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composerImpl.g(showRetry)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composerImpl.d(columns)) 256 else 128)
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (composerImpl.f(keyboardFocus)) 2048 else 1024)
    }
    if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (composerImpl.f(topBarFocus)) 16384 else 8192)
    }
    if ((0x30000 and changed) == 0) {
        dirty = dirty or (if (composerImpl.h(onGenreClick)) 131072 else 65536)
    }
    if ((0x180000 and changed) == 0) {
        dirty = dirty or (if (composerImpl.h(onRetry)) 1048576 else 524288)
    }
    // 0x92493 keeps bit 0 and the lowest bit of each slot, and 599186 is 0x92492. The second
    // argument is therefore false only when all seven arguments carry the lower value and bit 0 is
    // clear.
    if (composerImpl.P(dirty and 1, (dirty and 0x92493) != 599186)) {
        val rtl = composerImpl.j(gm0.n) == s23.Rtl
        val gridCells = x82(columns)
        val contentPadding = o84(8.0f, 88.0f, 48.0f, 48.0f)
        val horizontalArrangement = kl(16.0f, true, i8(29.toByte()))
        val verticalArrangement = kl(20.0f, true, i8(29.toByte()))
        // The stored lambda captures every argument and rtl. It is rebuilt when any slot holds its
        // higher value, when bit 8 sends genres through h, or when rtl differs; otherwise the
        // instance from M() is reused.
        val invalid = ((dirty and 0x70) == 32) or ((0x380000 and dirty) == 1048576) or
            ((dirty and 0xe) == 4 || ((dirty and 8) != 0 && composerImpl.h(genres))) or
            ((0x70000 and dirty) == 131072) or ((dirty and 0x380) == 256) or
            ((0xe000 and dirty) == 16384) or composerImpl.g(rtl) or ((dirty and 0x1c00) == 2048)
        var content = composerImpl.M()
        if (invalid || content == el0.a) {
            content = object : o32 {
                override fun invoke(scope: Any?): Any? =
                    genreGridContent(showRetry, genres, onRetry, onGenreClick, columns, keyboardFocus, rtl, topBarFocus,
                        scope as e53)
            }
            composerImpl.h0(content)
        }
        v9a.c(gridCells, null, null, contentPadding, verticalArrangement, horizontalArrangement, null, false, null,
            content as o32, composerImpl, 1769472, 918)
    } else {
        composerImpl.S()
    }
    val restartScope = composerImpl.t()
    if (restartScope != null) {
        // Recompose with the same arguments when invalidated.
        restartScope.d = object : z32 {
            override fun invoke(nextComposer: Any?, unused: Any?): Any? {
                TvGenreGrid(genres, showRetry, columns, keyboardFocus, topBarFocus, onGenreClick, onRetry,
                    nextComposer as fl0, vv0.Y(changed or 1))
                return bx6.a
            }
        }
    }
}

private fun genreGridContent(
    showRetry: Boolean,
    genres: List<Genre>,
    onRetry: l32,
    onGenreClick: z32,
    columns: Int,
    keyboardFocus: oy1,
    rtl: Boolean,
    topBarFocus: oy1,
    scope: e53,
): bx6 {
    if (showRetry) {
        val span = object : o32 {
            override fun invoke(spanScope: Any?): Any? = genreItemSpan(spanScope as u43)
        }
        val retryContent = object : a42 {
            override fun invoke(itemScope: Any?, composer: Any?, changed: Any?): Any? =
                retryButtonItem(onRetry, itemScope as s43, composer as fl0, (changed as Number).toInt())
        }
        e53.h(scope, span, zj0(-1148302677, true, retryContent))
    }
    val key = object : z32 {
        override fun invoke(index: Any?, genre: Any?): Any? = genreItemKey((index as Number).toInt(), genre as Genre)
    }
    val size = genres.size
    val itemKey = object : o32 {
        override fun invoke(index: Any?): Any? {
            val position = (index as Number).toInt()
            return key.invoke(position, genres[position])
        }
    }
    val itemContentType = object : o32 {
        override fun invoke(index: Any?): Any? {
            // The element is read only so an out-of-range index still fails. Every cell reports
            // null, so all genres share one content type.
            genres[(index as Number).toInt()]
            return null
        }
    }
    val itemContent = object : b42 {
        override fun invoke(itemScope: Any?, index: Any?, composer: Any?, changed: Any?): Any? {
            genreItem(genres, onGenreClick, columns, topBarFocus, rtl, keyboardFocus, itemScope as s43,
                (index as Number).toInt(), composer as fl0, (changed as Number).toInt())
            return bx6.a
        }
    }
    val content = zj0(-1942245546, true, itemContent)
    (scope as o43).g0.b(size, m43(itemKey, o43.i0, itemContentType, content))
    return bx6.a
}

private fun genreItem(
    genres: List<Genre>,
    onGenreClick: z32,
    columns: Int,
    topBarFocus: oy1,
    rtl: Boolean,
    keyboardFocus: oy1,
    itemScope: s43,
    index: Int,
    composer: fl0,
    changed: Int,
) {
    var dirty = if ((changed and 6) == 0) {
        changed or (if ((composer as n52).f(itemScope)) 4 else 2)
    } else {
        changed
    }
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if ((composer as n52).d(index)) 32 else 16)
    }
    val composerImpl = composer as n52
    // Only itemScope (bits 1-3) and index (bits 4-6) are filled here. 146 is 0x92, so the test
    // also needs bit 7, which only the caller's changed can set.
    if (composerImpl.P(dirty and 1, (dirty and 0x93) != 146)) {
        val genre = genres[index]
        composerImpl.Y(-1503007180)
        // onClick captures this genre and passes its id and name, so it is rebuilt when the genre
        // at this index or onGenreClick changes.
        val clickInvalid = composerImpl.f(onGenreClick) or composerImpl.h(genre)
        var onClick = composerImpl.M()
        val empty = el0.a
        if (clickInvalid || onClick == empty) {
            onClick = object : l32 {
                override fun invoke(): Any? {
                    onGenreClick.invoke(genre.id, genre.name)
                    return bx6.a
                }
            }
            composerImpl.h0(onClick)
        }
        // index is checked again only when its slot is undecided. A slot of 0 gives 0x30 xor 0 =
        // 48 > 32 and calls d(index). A slot of 16 gives 32 and skips the call, and 32 itself
        // counts as changed.
        val focusInvalid = ((((dirty and 0x70) xor 0x30) > 32 && composerImpl.d(index)) || (dirty and 0x30) == 32) or
            composerImpl.d(columns) or composerImpl.f(topBarFocus) or composerImpl.g(rtl) or
            composerImpl.f(keyboardFocus)
        var focusNeighbours = composerImpl.M()
        if (focusInvalid || focusNeighbours == empty) {
            // The first row leads up to the top bar, the first column sideways to the keyboard.
            focusNeighbours = object : o32 {
                override fun invoke(properties: Any?): Any? {
                    val focusProperties = properties as iy1
                    // columns must be positive, because zero makes index % columns throw
                    // ArithmeticException. With columns = 4, indices 0-3 get topBarFocus and 0, 4,
                    // 8 get keyboardFocus, through h under rtl and through g otherwise.
                    if (index < columns) {
                        focusProperties.d(topBarFocus)
                    }
                    if (index % columns == 0) {
                        if (rtl) {
                            focusProperties.h(keyboardFocus)
                        } else {
                            focusProperties.g(keyboardFocus)
                        }
                    }
                    return bx6.a
                }
            }
            composerImpl.h0(focusNeighbours)
        }
        val modifier = o8a.B(xp3.b, focusNeighbours as o32)
        val cardContent = object : a42 {
            override fun invoke(columnScope: Any?, cardComposer: Any?, cardChanged: Any?): Any? {
                genreCardContent(genre, columnScope as ch0, cardComposer as fl0, (cardChanged as Number).toInt())
                return bx6.a
            }
        }
        kh7.e(onClick as l32, modifier, y80.d(null, 7), null, null, tvCardBorder(null, composerImpl, 0, 1), null, null,
            xq8.A(-1231459201, cardContent, composerImpl), composerImpl, 805306368, 436)
        composerImpl.p(false)
        return
    }
    composerImpl.S()
}

// Column holding the 16:9 genre image and the name in at most two lines.
private fun genreCardContent(genre: Genre, columnScope: ch0, composer: fl0, changed: Int) {
    val composerImpl = composer as n52
    if (composerImpl.P(changed and 1, (changed and 0x11) != 16)) {
        val measurePolicy = zg0.a(c07.c, lg1.S, composerImpl, 0)
        val compositeKeyHash = composerImpl.T.hashCode()
        val localMap = composerImpl.l()
        val modifier = xp3.b
        val materializedModifier = v9a.D(composerImpl, modifier)
        composerImpl.b0()
        if (composerImpl.S) {
            composerImpl.k(k33.x0)
        } else {
            composerImpl.k0()
        }
        hy6.f(measurePolicy, composerImpl, lg1.b0)
        hy6.f(localMap, composerImpl, lg1.a0)
        hy6.f(compositeKeyHash, composerImpl, lg1.c0)
        hy6.e(composerImpl)
        hy6.f(materializedModifier, composerImpl, lg1.Z)
        // 1.7777778f is 16 / 9.
        l5b.a(genre.image, tv5.j(xn5.c(modifier, 1.0f), 1.7777778f), composerImpl, 48)
        g66.b(genre.name, mx0.D(modifier, 12.0f), 0L, 0L, null, 0L, null, null, 0L, 2, false, 2, 0, null,
            (composerImpl.j(qu6.a) as ou6).k, composerImpl, 48, 3120, 55292)
        composerImpl.p(true)
        return
    }
    composerImpl.S()
}
