/*
 * Provides button content slots for a selected-profile screen: a retry label, and a back label
 * preceded by an arrow icon.
 */
package com.dorrorio.tv.profiles

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.playcine.smart.R

@Composable
private fun ColumnScope.selectedRetryContent() {
    Text(stringResource(R.string.profiles_retry))
}

/** Back arrow followed by the back label. */
@Composable
private fun ColumnScope.selectedBackContent() {
    // The icon has no content description because the text label follows it. The auto-mirrored
    // arrow flips in right-to-left layouts.
    Icon(Icons.AutoMirrored.Rounded.ArrowBack, contentDescription = null)
    Spacer(Modifier.width(8.dp))
    Text(stringResource(R.string.profiles_back))
}
