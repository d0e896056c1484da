/*
 * Three cached lambdas, each built once by zj0 from a fixed key matching its field name, cast the
 * incoming fl0 to n52 and emit content only when n.P passes, else call n.S. The first hands
 * zhb.u() at 20F to dh2.a; the second does the same with p4b.u(), leaves an 8F gap through qva.j,
 * then shows the report string; the third shows only tv_servers_choose_other.
 */
package com.dorrorio.tv.media.composables

import com.dorrorio.tv.R
import app.core.dh2
import app.core.fl0
import app.core.g66
import app.core.i75
import app.core.n52
import app.core.os6
import app.core.p4b
import app.core.qva
import app.core.xn5
import app.core.xp3
import app.core.zhb
import app.core.zj0

/**
 * Cached composable lambdas used by the TV details sections.
 */
object `ComposableSingletons$TvDetailsSectionsKt` {
    internal val `lambda$1316989657`: Function2<fl0, Int, Any?> =
        zj0(
            1316989657,
            false,
        ) { composer: fl0, changed: Int ->
            val n = composer as n52
            // The second argument is false only when the low two bits of changed equal 2, so
            // changed 2 gives false and 3 gives true.
            if (n.P(changed and 1, (changed and 3) != 2)) {
                dh2.a(zhb.u(), null, xn5.i(xp3.b, 20F), 0L, n, 432, 8)
            } else {
                n.S()
            }
        }

    internal val `lambda$_393477360`: Function3<i75, fl0, Int, Any?> =
        zj0(
            -393477360,
            false,
        ) { _: i75, composer: fl0, changed: Int ->
            val n = composer as n52
            // With mask 0x11 the second argument is false only for bit 4 set and bit 0 clear, e.g.
            // changed 16 or 18.
            if (n.P(changed and 1, (changed and 0x11) != 16)) {
                val modifier = xp3.b
                dh2.a(p4b.u(), null, xn5.i(modifier, 20F), 0L, n, 432, 8)
                qva.j(n, xn5.k(modifier, 8F))
                g66.b(os6.Q(n, com.playcine.smart.R.string.report), null, 0L, 0L, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, n, 0, 0, 131070)
            } else {
                n.S()
            }
        }

    internal val `lambda$1301559274`: Function3<i75, fl0, Int, Any?> =
        zj0(
            1301559274,
            false,
        ) { _: i75, composer: fl0, changed: Int ->
            val n = composer as n52
            if (n.P(changed and 1, (changed and 0x11) != 16)) {
                g66.b(os6.Q(n, R.string.tv_servers_choose_other), null, 0L, 0L, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, n, 0, 0, 131070)
            } else {
                n.S()
            }
        }
}
