/*
 * Two cached lambdas, built once by zj0 with fixed keys matching their field names, ignore their
 * i75 argument and pass one string resource to g66.b: cancel for the first, evaluation for the
 * second. Both cast the fl0 to n52 and call n.S instead whenever n.P rejects the changed bits.
 */
package com.dorrorio.tv.media.composables

import com.playcine.smart.R
import app.core.fl0
import app.core.g66
import app.core.i75
import app.core.n52
import app.core.os6
import app.core.zj0

/**
 * Cached composable lambdas for the rating dialog's button labels.
 */
object `ComposableSingletons$TvRatingDialogKt` {
    internal val `lambda$827806268`: Function3<i75, fl0, Int, Any?> =
        zj0(
            827806268,
            false,
        ) { _: i75, composer: fl0, changed: Int ->
            val n = composer as n52
            // The second argument to n.P is false only when changed has bit 4 set and bit 0 clear,
            // e.g. 16.
            if (n.P(changed and 1, (changed and 0x11) != 16)) {
                g66.b(os6.Q(n, R.string.cancel), null, 0L, 0L, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, n, 0, 0, 131070)
            } else {
                n.S()
            }
        }

    internal val `lambda$_1848558605`: Function3<i75, fl0, Int, Any?> =
        zj0(
            -1848558605,
            false,
        ) { _: i75, composer: fl0, changed: Int ->
            val n = composer as n52
            if (n.P(changed and 1, (changed and 0x11) != 16)) {
                g66.b(os6.Q(n, R.string.evaluation), null, 0L, 0L, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, n, 0, 0, 131070)
            } else {
                n.S()
            }
        }
}
