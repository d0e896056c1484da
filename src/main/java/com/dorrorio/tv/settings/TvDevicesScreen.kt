package com.dorrorio.tv.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.playcine.smart.R

/** Content showing the Retry label. */
@Composable
private fun ColumnScope.retryButtonContent() {
    // The label comes from string resources, so it follows the device language.
    Text(stringResource(R.string.retry))
}

/** Content showing a loading spinner. */
@Composable
private fun loadingIndicatorContent() {
    // No progress value is passed, so the spinner stays indeterminate until it is removed.
    CircularProgressIndicator()
}
