/*
 * Provides two small composables: an indeterminate loading spinner and a retry label text read
 * from string resources.
 */
package com.dorrorio.tv.schedule

import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.playcine.smart.R

@Composable
internal fun LoadingContent() {
    // No progress value is passed, so the spinner animates indefinitely.
    CircularProgressIndicator()
}

/** Label of the retry button. */
@Composable
internal fun RetryContent() {
    Text(stringResource(R.string.retry))
}
