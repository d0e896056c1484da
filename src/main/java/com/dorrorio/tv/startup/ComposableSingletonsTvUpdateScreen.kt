/*
 * Provides the labels for the update screen's two buttons. Each one is a single localized Text
 * placed into the caller's row.
 */
package com.dorrorio.tv.startup

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.playcine.smart.R
import androidx.compose.foundation.layout.RowScope

// region ComposableSingletons$TvUpdateScreenKt

@Composable
internal fun RowScope.composeUpdateButton() {
    Text(
        stringResource(
            R.string.update,
        ),
    )
}

@Composable
internal fun RowScope.composeNotNowButton() {
    // The "not now" label reuses the premium_upsell_not_now string resource instead of having its
    // own.
    Text(
        stringResource(
            R.string.premium_upsell_not_now,
        ),
    )
}

// endregion "ComposableSingletons$TvUpdateScreenKt"
