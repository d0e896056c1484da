package com.dorrorio.tv.search

import com.playcine.smart.R
import app.core.aq4
import app.core.bx6
import app.core.fl0
import app.core.g66
import app.core.n52
import app.core.ng0
import app.core.os6
import app.core.ou6
import app.core.qg0
import app.core.qu6
import app.core.z32
import app.core.zj0

/**
 * Each content lambda is a top-level val, so it is built once and the same instance is passed on
 * every use; each of the three gives zj0 a different integer.
 */
internal val tvSearchPromptLambda: z32 = zj0(713773316, false, object : z32 {
    override fun invoke(composer: Any?, changed: Any?): Any? =
        TvSearchPromptContent(composer as fl0, (changed as Number).toInt())
})

internal val progressIndicatorLambda: z32 = zj0(482485677, false, object : z32 {
    override fun invoke(composer: Any?, changed: Any?): Any? =
        ProgressIndicatorContent(composer as fl0, (changed as Number).toInt())
})

internal val noResultsLambda: z32 = zj0(176851148, false, object : z32 {
    override fun invoke(composer: Any?, changed: Any?): Any? =
        NoResultsContent(composer as fl0, (changed as Number).toInt())
})

internal fun TvSearchPromptContent(composer: fl0, changed: Int): bx6 {
    val composerImpl = composer as n52
    // The second argument is false only when the low two bits of changed equal 2, for example
    // changed = 2 or 6; any other value takes the drawing branch.
    if (composerImpl.P(changed and 1, (changed and 3) != 2)) {
        val text = os6.Q(composerImpl, com.dorrorio.tv.R.string.tv_search_prompt)
        val style = (composerImpl.j(qu6.a) as ou6).h
        g66.b(text, null, (composerImpl.j(qg0.a) as ng0).j(), 0L, null, 0L, null, null, 0L, 0, false, 0, 0, null, style,
            composerImpl, 0, 0, 65530)
    } else {
        composerImpl.S()
    }
    return bx6.a
}

internal fun ProgressIndicatorContent(composer: fl0, changed: Int): bx6 {
    val composerImpl = composer as n52
    if (composerImpl.P(changed and 1, (changed and 3) != 2)) {
        aq4.a(null, 0L, 0.0f, 0L, 0, 0.0f, composerImpl, 0, 63)
    } else {
        composerImpl.S()
    }
    return bx6.a
}

internal fun NoResultsContent(composer: fl0, changed: Int): bx6 {
    val composerImpl = composer as n52
    if (composerImpl.P(changed and 1, (changed and 3) != 2)) {
        val text = os6.Q(composerImpl, R.string.no_results)
        val style = (composerImpl.j(qu6.a) as ou6).h
        g66.b(text, null, (composerImpl.j(qg0.a) as ng0).j(), 0L, null, 0L, null, null, 0L, 0, false, 0, 0, null, style,
            composerImpl, 0, 0, 65530)
    } else {
        composerImpl.S()
    }
    return bx6.a
}
