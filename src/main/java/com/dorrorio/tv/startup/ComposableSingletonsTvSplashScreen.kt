/*
 * Supplies text for the splash screen: a localized retry label, and a title that shows whatever
 * string the caller passes in.
 */
package com.dorrorio.tv.startup

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.playcine.smart.R
import app.core.i75
import app.core.qg0
import app.core.qu6
import app.core.sf

// region ComposableSingletons$TvSplashScreenKt

@Composable
internal fun i75.composeRetryButton() {
    Text(
        stringResource(
            R.string.retry,
        ),
    )
}

@Composable
internal fun sf.composeTitleText(
    s: String,
) {
    // The colour and style come from composition locals read at this point, so the title takes the
    // values provided by the enclosing tree.
    Text(
        text = s,
        color = qg0.a.current.e(),
        style = qu6.a.current.j,
    )
}
