package com.dorrorio.tv.schedule

import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.playcine.smart.R

@Composable
internal fun LoadingContent() {
    CircularProgressIndicator()
}

@Composable
internal fun RetryContent(onRetry: () -> Unit) {
    // Only forwards clicks to onRetry; the caller decides what a retry reloads.
    OutlinedButton(onClick = onRetry) {
        Text(stringResource(R.string.retry))
    }
}
