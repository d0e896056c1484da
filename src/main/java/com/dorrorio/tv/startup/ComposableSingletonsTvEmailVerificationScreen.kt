/*
 * Lays out the inside of a logout button: an 18dp icon, an 8dp gap and the localized logout label.
 * They are emitted in that order into the receiver's scope, so the caller's container decides how
 * they are arranged.
 */
package com.dorrorio.tv.startup

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.playcine.smart.R
import app.core.c05
import app.core.i75

// region ComposableSingletons$TvEmailVerificationScreenKt

@Composable
internal fun i75.composeLogoutButton() {
    // The icon has no content description, so the text label is what accessibility services read.
    Icon(
        imageVector = c05.E(),
        contentDescription = null,
        modifier = Modifier.size(18.dp),
    )
    Spacer(modifier = Modifier.size(8.dp))
    Text(stringResource(
            R.string.logout))
}

// endregion "ComposableSingletons$TvEmailVerificationScreenKt"
